/*
 * A ListView with a pull-down refresh header above the rows and a load-more footer below them,
 * both hidden by a negative top padding equal to their measured height. onTouchEvent turns a
 * downward drag at the top of the list into header padding and switches between a pull state and a
 * release state. Lifting in the release state starts RefreshingTask, which slides the header fully
 * into view and calls onDownPullRefresh. The caller ends a refresh with finishRefreshing, which
 * stores the time and slides the header away with HideHeaderTask. onScroll reveals the footer at
 * the end of the list, onScrollStateChanged then calls onLoadingMore, and loadingComplete hides
 * the footer again.
 */
package com.obbero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbero.bigrooster.R;

/**
 * implements AbsListView.OnScrollListener实现该接口
 * addHeaderView和addFooterView必须在setAdapter之前，否则不会有效果
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private ImageView ivArrow;
    private ProgressBar mProgressBar;
    private TextView tvState;
    private TextView tvLastUpdateTime;
    private View footerView;
    private ProgressBar pbLoadingMore;
    private TextView tvLoadingMore;

    private int headerViewHeight;
    private int footerViewHeight;

    private int firstVisibleItemPosition;//该index以onScroll回调的firstVisibleItem参数为准，这个值为并非视图的第几个item
    // 因为在ListView中添加HeaderView之后，onScroll返回的firstVisibleItem是包括HeaderView的

    private static final String TAG = "RefreshListView";//调试用
    /**
     * The padding step per slide-task iteration. Each step is followed by a 10 ms sleep.
     */
    private static final int SCROLL_SPEED = -10;//刷新界面的移动速度
    private int downY;// 按下时的y坐标
    /**
     * True while the list is at its top or empty, so a drag there drives the header instead of
     * scrolling rows.
     */
    private boolean ableToPull;// 当前是否可以下拉
    /**
     * currentState only ever takes the first three values. The load-more pair is passed only to
     * refreshFooterView.
     */
    private final int DOWN_PULL_REFRESH = 0;//下拉刷新
    private final int RELEASE_REFRESH = 1;//松开刷新
    private final int REFRESHING = 2;//正在刷新中...
    private int currentState = DOWN_PULL_REFRESH;
    private final int ISLOADINGMORE = 3;//正在加载更多中...
    private final int ISNOTLOADINGMORE = 4;//加载更多的提示文字

    private boolean refreshSuccess = false;//刷新是否成功
    private long lastUpdateTime; //记录上次刷新的时间
    /**
     * Joined with mId to form the preference key, so id 3 gives updated_at3 and the default -1
     * gives updated_at-1, and each page keeps its own last refresh time.
     */
    private static final String UPDATED_AT = "updated_at";    //存储数据的key值
    private SharedPreferences preferences;

    private Animation upAnimation;
    private Animation downAnimation;

    private OnRefreshListener mOnRefershListener;
    private int mId = -1;//存储的key值 调用相应的setOnRefreshListener时传mId,便于区分不同的页面

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        initHeaderView();
        initFooterView();
        // The list is its own scroll listener, which keeps firstVisibleItemPosition and the footer
        // reveal current. A later outside setOnScrollListener call would replace it.
        setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 初始化FooterView
     */
    private void initFooterView() {
        //加载footerview布局文件并解析
        footerView = View.inflate(getContext(), R.layout.customview_pulltorefresh_foot, null);
        tvLoadingMore = (TextView) footerView.findViewById(R.id.description);
        pbLoadingMore = (ProgressBar) footerView.findViewById(R.id.progress_bar);

        //初始时隐藏footerview
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        // Added as not selectable, so the footer is not treated as a selectable item.
        addFooterView(footerView, null, false);
    }

    /**
     * 初始化headerview
     */
    private void initHeaderView() {
        //加载headerview布局文件并解析
        headerView = View.inflate(getContext(), R.layout.customview_pulltorefresh_head, null);
        ivArrow = (ImageView) headerView.findViewById(R.id.arrow);
        mProgressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        tvState = (TextView) headerView.findViewById(R.id.description);
        tvLastUpdateTime = (TextView) headerView.findViewById(R.id.updated_at);
        tvLastUpdateTime.setText("最后刷新时间");
        //初始时隐藏headerview
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);

        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        //箭头向上转的动画
        upAnimation = new RotateAnimation(0f, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        // Fill-after keeps the arrow at its final angle. The down turn starts at -180, continuing
        // from where the up turn left it.
        upAnimation.setFillAfter(true);

        //箭头向下转的动画
        downAnimation = new RotateAnimation(-180f, -360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    /**
     * 处理拉伸
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View firstChild = getChildAt(0);// 获取第一个元素
        if (firstChild != null) {
            // The header counts as position 0, so this holds only when the header row is flush
            // with the list's top.
            if (firstVisibleItemPosition == 0 && firstChild.getTop() == 0) {// 当前已经在最顶部
                // downY is reset only on the step where pulling becomes possible, so a drag that
                // scrolls the list up to its top is measured from that point.
                if (!ableToPull) {
                    downY = (int) ev.getY();// 按下
                }
                ableToPull = true;
            } else {
                ableToPull = false;
            }
        } else {
            // 如果RefreshListView中没有元素一直都可以下拉刷新
            ableToPull = true;
        }

        if (ableToPull == true) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) ev.getY(); // 记录下当前的Y坐标
                    updateHeaderTimeStamp();
                    break;
                case MotionEvent.ACTION_UP: // 手指抬起
                    // In the refreshing state neither branch runs, so the header stays open until
                    // finishRefreshing.
                    if (currentState == RELEASE_REFRESH) {
                        // 松开刷新
                        new RefreshingTask().execute();
                    } else if (currentState == DOWN_PULL_REFRESH) {
                        //这边加这个不会在下拉刷新失败完成后再执行下拉刷新上次刷新时间刷新
                        refreshSuccess = false;//下拉刷新
                        new HideHeaderTask().execute();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: // 手指移动
                    int moveY = (int) ev.getY(); // 不断记录移动后的Y
                    // Halving makes the header follow at half the finger's speed. With a 150px
                    // header, a 200px drag gives diffY 100 and padding -50 (still pull state). A
                    // 400px drag gives 200 and padding 50, which enters the release state.
                    int diffY = (moveY - downY) / 2;
                    // 如果是向下滑动diffY会是一个正数，如果是向上滑动diffY会是一个负数
                    int paddingTop = -headerViewHeight + diffY;
                    // The second test means diffY >= 0, so an upward drag falls through to super
                    // and scrolls normally. Returning true for a downward drag keeps the rows
                    // still while the header stretches.
                    if (firstVisibleItemPosition == 0 && -headerViewHeight <= paddingTop) {
                        // The state flips only when padding crosses 0 in the matching direction.
                        // Exactly 0 keeps the current state.
                        if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
                            // 进入松开刷新状态
                            Log.i(TAG, "松开刷新");
                            currentState = RELEASE_REFRESH;
                            refreshHeaderView();
                        } else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
                            // 进入下拉刷新状态
                            Log.i(TAG, "下拉刷新");
                            currentState = DOWN_PULL_REFRESH;
                            refreshHeaderView();
                        }
                        headerView.setPadding(0, paddingTop, 0, 0);
                        return true;// 消费这个事件
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前的状态更新headview
     */
    private void refreshHeaderView() {
        switch (currentState) {
            case DOWN_PULL_REFRESH:// 下拉刷新
                tvState.setText("下拉刷新");
                ivArrow.startAnimation(downAnimation); // 执行向下转的动画
                break;
            case RELEASE_REFRESH:// 松开刷新
                tvState.setText("松开刷新");
                ivArrow.startAnimation(upAnimation); // 执行向上转的动画
                break;
            case REFRESHING:// 刷新状态
                ivArrow.clearAnimation();// 一定要先清除动画之后才能进行隐藏，否则不生效
                ivArrow.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                tvState.setText("正在刷新中...");
                break;
        }
    }

    private void refreshFooterView(int whichStatus) {
        if (whichStatus == ISLOADINGMORE) {
            tvLoadingMore.setVisibility(View.GONE);
            pbLoadingMore.setVisibility(View.VISIBLE);
        } else if (whichStatus == ISNOTLOADINGMORE) {
            tvLoadingMore.setVisibility(View.VISIBLE);
            pbLoadingMore.setVisibility(View.GONE);
        }
    }

    /*
	 * 设置刷新监听事件
	 */
    public void setOnRefreshListener(OnRefreshListener listener, int id) {
        // The id keys the stored refresh time. Until this is called, both listener call sites skip
        // their callbacks because the listener is null.
        mOnRefershListener = listener;
        this.mId = id;
    }

    /**
     * 移除headerview
     */
    public void removeHeaderView() {
        removeHeaderView(headerView);
    }

    /**
     * 移除footerview
     */
    public void removeFooterView() {
        removeFooterView(footerView);
    }

    /**
     * HeaderView结束刷新
     */
    public void hideHeaderView() {
        // Undoes what the REFRESHING case of refreshHeaderView set. It runs after HideHeaderTask
        // has slid the header out.
        ivArrow.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        tvState.setText("下拉刷新");
        if (refreshSuccess) {
            // refreshSuccess==true,表示刷新成功，刷新时间要更新
            updateHeaderTimeStamp();
        }
    }

    /*
	 * 完成刷新操作，重置状态
	 */
    public void finishRefreshing() {
        // The caller runs this after its onDownPullRefresh work. It is the only place the refresh
        // time is saved, and setting refreshSuccess makes hideHeaderView show the new time once
        // the slide ends.
        currentState = DOWN_PULL_REFRESH;
        preferences.edit()
                .putLong(UPDATED_AT + this.mId, System.currentTimeMillis())
                .commit();
        refreshSuccess = true;
        new HideHeaderTask().execute();
    }

    /**
     * 加载完毕,进行一系列的状态秒数
     */
    public void loadingComplete() {
        refreshFooterView(ISNOTLOADINGMORE);
        //完成删除footerview，打开下一次加载
        footerView.setPadding(0, -footerViewHeight, 0, 0);
    }

    /**
     * 刷新更新时间
     */
    private void updateHeaderTimeStamp() {
        // -1 is the default when nothing was saved. A stored time in the future gives a negative
        // difference with its own message.
        lastUpdateTime = preferences.getLong(UPDATED_AT + this.mId, -1);
        String timeStamp;
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - lastUpdateTime;
        if (lastUpdateTime == -1) {
            timeStamp = "暂未更新过";
        } else if (timePassed < 0) {
            timeStamp = "时间有问题";
        } else if (timePassed < ONE_MINUTE) {
            timeStamp = "刚刚更新";
        } else if (timePassed < ONE_HOUR) {
            // Each range divides by its unit and drops the remainder, so 9,000,000 ms (2.5 hours)
            // shows as 2 hours.
            long timeIntoFormat = timePassed / ONE_MINUTE;
            String value = timeIntoFormat + "分钟";
            timeStamp = String.format("上次更新于%1$s前", value);
        } else if (timePassed < ONE_DAY) {
            long timeIntoFormat = timePassed / ONE_HOUR;
            String value = timeIntoFormat + "小时";
            timeStamp = String.format("上次更新于%1$s前", value);
        } else if (timePassed < ONE_MONTH) {
            long timeIntoFormat = timePassed / ONE_DAY;
            String value = timeIntoFormat + "天";
            timeStamp = String.format("上次更新于%1$s前", value);
        } else if (timePassed < ONE_YEAR) {
            long timeIntoFormat = timePassed / ONE_MONTH;
            String value = timeIntoFormat + "个月";
            timeStamp = String.format("上次更新于%1$s前", value);
        } else {
            long timeIntoFormat = timePassed / ONE_YEAR;
            String value = timeIntoFormat + "年";
            timeStamp = String.format("上次更新于%1$s前", value);
        }
        tvLastUpdateTime.setText(timeStamp);
    }

    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * A month is taken as 30 days and a year as 12 such months, i.e. 360 days.
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 12 * ONE_MONTH;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //SCROLL_STATE_FLING 快速滑动
        //SCROLL_STATE_IDLE 空闲状态
        //SCROLL_STATE_TOUCH_SCROLL 触摸滑动
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
                scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            // getCount includes header and footer, so this fires when the footer is the last
            // visible position. It fires on every idle or fling state reached there.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && mOnRefershListener != null) {
                refreshFooterView(ISLOADINGMORE);
                mOnRefershListener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItemPosition = firstVisibleItem;
        if (getLastVisiblePosition() == totalItemCount - 1 &&
                visibleItemCount != totalItemCount) {//总item个数不可见的时候在滑动显示
            footerView.setPadding(0, 0, 0, 0);//显示footerview
        }
    }

    /**
     * 隐藏HeaderView的异步任务
     */
    class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Starting at 50 with a 150px header, this publishes 40, 30, … -140, then clamps to
            // -150 and returns it to onPostExecute.
            int topPading = headerView.getPaddingTop(); // 获取padding
            while (true) {
                topPading = topPading + SCROLL_SPEED;
                if (topPading <= -headerViewHeight) {
                    topPading = -headerViewHeight;
                    break;
                }
                // The value reaches onProgressUpdate on the UI thread, which is where the padding
                // is actually set.
                publishProgress(topPading);// 将topPadding传进了onProgressUpdate方法
                sleep(10);
            }
            return topPading;
        }

        @Override
        protected void onProgressUpdate(Integer... topPadding) {
            // 设置topPadding
            headerView.setPadding(0, topPadding[0], 0, 0);
        }

        @Override
        protected void onPostExecute(Integer topPadding) {
            // onPostExecute runs on the UI thread after the slide, applying the final padding and
            // restoring the arrow and text.
            headerView.setPadding(0, topPadding, 0, 0);
            hideHeaderView();
        }
    }

    /**
     * 刷新数据的异步任务
     */
    class RefreshingTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the slide, so the progress bar shows at
            // once.
            currentState = REFRESHING;// 修改当前刷新状态
            refreshHeaderView();
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentState = REFRESHING;
            int topPading = headerView.getPaddingTop();
            while (true) {
                topPading = topPading + SCROLL_SPEED;
                // Padding 0 shows the header exactly in full. From 50 this publishes 40, 30, 20,
                // 10, and then the final 0 after the loop.
                if (topPading <= 0) {
                    topPading = 0;
                    break;
                }
                publishProgress(topPading);
                sleep(10);
            }
            publishProgress(topPading);

            // Called from doInBackground, so the listener runs on the AsyncTask worker thread, not
            // the UI thread.
            if (mOnRefershListener != null) {
                mOnRefershListener.onDownPullRefresh();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... topPadding) {
            headerView.setPadding(0, topPadding[0], 0, 0);
        }
    }

    /**
     * 回调接口
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新数据
         */
        public void onDownPullRefresh();

        /**
         * 加载更多数据
         */
        public void onLoadingMore();
    }

    /**
     * 睡眠
     */
    private void sleep(int time) {
        try {
            // An interrupt is printed and ignored, so the slide loops keep running.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
