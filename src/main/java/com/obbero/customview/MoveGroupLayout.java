/*
 * Builds a list row that slides sideways to uncover a delete button. The inflated row content is
 * moved by translationX while the finger drags its sliding LinearLayout, and on release it
 * animates either back to 0 or to minus the button width. isOpen records which end the row settled
 * at, so the next drag is read from that end, and result records whether the gesture has been
 * taken over.
 */
package com.obbero.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbero.bigrooster.R;

public class MoveGroupLayout extends RelativeLayout implements View.OnClickListener {
    private Button delete; //删除按钮
    private LinearLayout ll_slide; //滑动部分
    /**
     * Returned by handlerTouch. It is set true once a drag moves the row or the row snaps open,
     * and cleared only when the closing animation ends or is cancelled. While it is true the row's
     * own onTouchEvent is skipped, so a drag is not also delivered as a click.
     */
    boolean result = false;
    boolean isOpen = false; //当前是否打开侧滑菜单
    private Context context;

    public MoveGroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MoveGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveGroupLayout(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        // Attaching to this view (true) makes the inflated layout its child, so the findViewById
        // calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.item_bamao_record, this, true);
        ll_slide = (LinearLayout) findViewById(R.id.ll);
        delete = (Button) findViewById(R.id.bt_group_delete);
        ll_slide.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return handlerTouch(v, event);
            }
        });
        ll_slide.setOnClickListener(this);
    }

    /**
     * Raw screen X stays fixed while the row is translated, unlike view-relative X.
     */
    private int downX; //touch事件变量

    @SuppressLint("NewApi")
    protected boolean handlerTouch(View v, MotionEvent event) {
        // The button width is the full slide distance, and halved with integer division it is the
        // snap threshold on release.
        int bottomWidth = delete.getWidth();
        float dx;
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("", "ACTION_DOWN");
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("", "ACTION_MOVE");
                // Despite the name, this is the horizontal offset since ACTION_DOWN, and it is
                // negative when dragging left.
                dy = (int) (event.getRawX() - downX);
                Log.i("", "dy___" + dy);
                // When open, only a rightward drag is followed: a 200px button and dy 50 put the
                // row at -150. When closed, only a leftward drag shorter than the button is
                // followed. Other moves leave the translation unchanged.
                if (isOpen == true) {
                    if (dy > 0 && dy < bottomWidth) {
                        v.setTranslationX(dy - bottomWidth);
                        result = true;
                    }
                } else {
                    if (dy < 0 && Math.abs(dy) < bottomWidth) {
                        v.setTranslationX(dy);
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.i("", "ACTION_UP" + v.getTranslationX());
                dx = v.getTranslationX();
                // Snap to the nearer end. With a 200px button, a release at -80 animates to 0 and
                // marks the row closed when the animation finishes, while -120 animates to -200
                // and marks it open at once.
                if (dx <= 0 && dx > -(bottomWidth / 2)) {
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", dx, 0).setDuration(100);
                    oa1.start();
                    oa1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isOpen = false;
                            result = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isOpen = false;
                            result = false;
                        }
                    });
                }
                if (dx <= -(bottomWidth / 2) && dx > -bottomWidth) {
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", dx, -bottomWidth).setDuration(100);
                    oa1.start();
                    result = true;
                    isOpen = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_group_delete:
                Toast.makeText(context, "delete", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
