package drag.view.ex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EditView extends ImageView {

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmaxLocation(int[] location) {
	}

	public void setimg_W(int w) {
	}

	public void setimg_H(int h) {
	}

	public int getimg_X() {
		return 0;
	}

	public int getimg_Y() {
		return 0;
	}
}
