/*
 * Lays out the designer views for a given area size. It fits pane1 as the largest square that fits
 * inside the area and centres it. It then fills pane1 with imageview1, inset on every side, and
 * lines up the combo box and the clear button from pane1's right edge. pane1 must be sized first
 * because each later step reads its preferred size, and the combo box must be placed before the
 * button, which is positioned from the combo box's left edge.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_1 {

public static void LS_general (LayoutBuilder.LayoutData ld, int Width, int Height, float Scale) {
	 
			String _ratiostr0 = "1";
			// Compares the height/width ratio with the target ratio of 1. For example, 800x600
			// gives 0.75, which is not above 1, so the wider branch runs: height 600, width 600,
			// left 800*0.5-300 = 100.
			if (Double.parseDouble(BA.NumberToString(Height*1.0 / (Width*1.0))) > Double.parseDouble(_ratiostr0)) {
				 //Area is higher
		     ld.get("pane1").setLeft(0d);
				  
				  ld.get("pane1").setPrefWidth((int)(Width*1.0 - 0));
				  
				  // Height follows from width times the ratio. For 600x800, the ratio 1.33 exceeds
				  // 1, so width is 600, height is 600 and top is 400-300 = 100.
				  ld.get("pane1").setPrefHeight((int)(ld.get("pane1").getPrefWidth()*Double.parseDouble(_ratiostr0)));
				  
				  ld.get("pane1").setTop((int)(Height*0.5 - (ld.get("pane1").getPrefHeight()/2d)));
				  
			} 
			else {
				 //Area is wider
		     ld.get("pane1").setTop(0d);
				  
				  ld.get("pane1").setPrefHeight((int)(Height*1.0 - 0));
				  
				  // Width is divided by the ratio so that pane1 keeps the same proportions as in
				  // the taller branch.
				  ld.get("pane1").setPrefWidth((int)(ld.get("pane1").getPrefHeight()/Double.parseDouble(_ratiostr0)));
				  
				  ld.get("pane1").setLeft((int)(Width*0.5 - (ld.get("pane1").getPrefWidth()/2d)));
				  
			}
			 //Sizing for: imageview1
			
				ld.get("imageview1").setLeft((int)(2*Scale));
			  
					// Subtracts 2*Scale for each side. With Scale 1 and a 600-wide pane1, the
					// image view is 596 wide.
					ld.get("imageview1").setPrefWidth((int)(ld.get("pane1").getPrefWidth() - 2*Scale - 2*Scale));
				  
					ld.get("imageview1").setTop((int)(2*Scale));
				  
					ld.get("imageview1").setPrefHeight((int)(ld.get("pane1").getPrefHeight() - 2*Scale - 2*Scale));
				  
			 //Sizing for: b4xcombobox1
			
				ld.get("b4xcombobox1").setLeft((int)((ld.get("pane1").getPrefWidth()) - ((10d) + (ld.get("b4xcombobox1").getPrefWidth()))));
			  
			 //Sizing for: btnclear
			
				ld.get("btnclear").setLeft((int)((ld.get("b4xcombobox1").getLeft()) - ((10d) + (ld.get("btnclear").getPrefWidth()))));
			  
	 }
}
