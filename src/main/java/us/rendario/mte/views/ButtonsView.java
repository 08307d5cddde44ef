package us.rendario.mte.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.rendario.mte.R;

public class ButtonsView extends View {
	
	private Context con;
	
	private boolean buttonsAdded = false;
	
	public ButtonsView(Context context) {
        super(context);
        con = context;
        this.setPadding(40, 40, 40, 40);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The layout is attached once to this view's parent, which must be a ViewGroup or the cast
		// throws ClassCastException.
		LayoutInflater inflate = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      if (inflate != null && !buttonsAdded) {
	    	  inflate.inflate(R.layout.buttonslayout, (ViewGroup) this.getParent());
	    	  buttonsAdded = true;
	      }
	     super.onDraw(canvas);
	 }
}
