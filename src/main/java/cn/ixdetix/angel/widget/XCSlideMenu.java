/*
 * Horizontal scroll view holding one horizontal LinearLayout whose first child is the menu and
 * second the main content. The first measure fixes the menu to screen width minus shadow_width and
 * the content to the full width. The scroll offset selects what is shown: 0 shows the menu and
 * mMenuWidth shows only the content. Releasing a drag snaps to the nearer end. The view also acts
 * as a Panel listener that swaps a pull-up icon.
 */
package cn.ixdetix.angel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;

/**
 * 左侧滑出的个人菜单：唯一子View为横向LinearLayout，其中第一个为菜单，第二个为主界面内容
 */
public class XCSlideMenu extends HorizontalScrollView implements Panel.OnPanelListener {

    private int mScreenWidth;
    private int mMenuWidth;
    private boolean once = false;
    private boolean isOpen = false;
    private MyApplication myApplication;

    public XCSlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Leaves shadow_width of content in view when the menu is open: a 1080 px screen with an
        // 80 px shadow gives a 1000 px menu.
        mMenuWidth = mScreenWidth - getResources().getDimensionPixelSize(R.dimen.shadow_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widths are set only once, before the first measure; later measures reuse them.
        if (!once) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = mScreenWidth;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Reapplied on every layout change so the current open or closed state survives
            // relayout.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 松手时按滑出的多少决定展开还是收起
            if (getScrollX() < mMenuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setMyApplication(MyApplication application) {
        myApplication = application;
        showUser();
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void switchMenu() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public void openMenu() {
        // The user fields are refreshed on each open, so values changed since setMyApplication
        // appear.
        showUser();
        scrollTo(0, 0);
        isOpen = true;
    }

    public void closeMenu() {
        scrollTo(mMenuWidth, 0);
        isOpen = false;
    }

    // 菜单中显示会员号和账号
    private void showUser() {
        // Does nothing until setMyApplication has supplied the application.
        if (myApplication != null) {
            ((TextView) findViewById(R.id.tv_memberId)).setText(myApplication.getMemberId());
            ((TextView) findViewById(R.id.tv_account)).setText(myApplication.getAccount());
        }
    }

    /**
     * Switches the image of iv_pullup_home, looked up from the root view, to shangla1 on close and
     * shangla on open.
     */
    @Override
    public void onPanelClosed(Panel panel) {
        ((ImageView) getRootView().findViewById(R.id.iv_pullup_home)).setImageResource(R.drawable.shangla1);
    }

    @Override
    public void onPanelOpened(Panel panel) {
        ((ImageView) getRootView().findViewById(R.id.iv_pullup_home)).setImageResource(R.drawable.shangla);
    }
}
