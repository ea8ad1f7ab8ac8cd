/*
 * Callback for clicks and long clicks on a list item, passing the item's position.
 */
package com.obbero.bigrooster;

import android.view.View;

/**通用listItem点击接口
 */
public interface MyClicker {
	public void myClick(View v,int position);
	public void myLongClick(View v, int position);
}
