/*
 * Robolectric tests of RepertoryActivity, whose three pager pages list all, received and sent
 * parcels, and of the OrderDetailActivity its rows open. openRepertory logs in, builds the screen
 * and waits until the three pages' adapters hold 10, 5 and 5 rows. page() reaches each page's
 * ListView through the private mPagerView list, read by reflection. assertPage checks both the
 * pager position and that only the current title is green while the others are black. The last
 * test also checks that destroying the detail screen ends its Volley dispatcher threads.
 */
package cn.ixdetix.angel.parcels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.OrderDetailActivity;
import cn.ixdetix.angel.activity.RepertoryActivity;

import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MyParcelsTest extends AppTestCase {
    /**
     * Title views in page order; index i must match pager page i for assertPage to compare the
     * right colours.
     */
    private static final int[] TITLES = {R.id.tv_allPackageId_repertory,
            R.id.tv_ReceivePackageId_repertory, R.id.tv_postPackageId_repertory};

    private RepertoryActivity openRepertory() {
        login(USER);
        RepertoryActivity rep = Robolectric.buildActivity(RepertoryActivity.class).setup().get();
        waitFor(() -> count(rep, 0) == 10 && count(rep, 1) == 5 && count(rep, 2) == 5);
        return rep;
    }

    private ListView page(RepertoryActivity rep, int n) {
        List<View> pages = ReflectionHelpers.getField(rep, "mPagerView");
        return pages.get(n).findViewById(R.id.lv_packageInfoId_pagercontext);
    }

    private int count(RepertoryActivity rep, int n) {
        ListView list = page(rep, n);
        // -1 stands for a page whose adapter is not yet set, so the wait in openRepertory keeps
        // polling instead of failing on null.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private void assertPage(RepertoryActivity rep, int n) {
        assertEquals(n, ((ViewPager) rep.findViewById(R.id.vp_repertory_repertory)).getCurrentItem());
        for (int i = 0; i < TITLES.length; i++) {
            int colour = rep.getResources().getColor(i == n ? R.color.font_green : R.color.font_black);
            assertEquals("title " + i, colour, ((TextView) rep.findViewById(TITLES[i])).getCurrentTextColor());
        }
    }

    @Test
    public void pagesListTheUsersParcelsAndBackFinishes() {
        RepertoryActivity rep = openRepertory();
        View received = page(rep, 1).getAdapter().getView(0, null, page(rep, 1));
        assertEquals("WB10001", ((TextView) received.findViewById(R.id.tv_postNum_pagerItem)).getText().toString());
        View sent = page(rep, 2).getAdapter().getView(4, null, page(rep, 2));
        assertEquals("SE20005", ((TextView) sent.findViewById(R.id.tv_orderNum_pagerItem)).getText().toString());
        rep.findViewById(R.id.tv_ReceivePackageId_repertory).performClick();
        assertPage(rep, 1);
        KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // The screen returns false for the volume key, which leaves it to the default handling.
        assertFalse(rep.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volumeUp)); // left to the system
        rep.findViewById(R.id.iv_backId_repertory).performClick();
        assertTrue(rep.isFinishing());
    }

    @Test
    public void titleColoursFollowThePageWhetherTappedOrSwiped() {
        RepertoryActivity rep = openRepertory();
        ViewPager pager = rep.findViewById(R.id.vp_repertory_repertory);
        // Goes to page 2 first, so that every step moves the pager away from where it stands.
        for (int n : new int[] {2, 1, 0}) {
            pager.setCurrentItem(n);
            // the frames a device draws: each computeScroll moves the pager and reports onPageScrolled
            for (int frame = 0; frame < 60 && pager.getScrollX() != n * pager.getWidth(); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            assertPage(rep, n);
        }
        rep.findViewById(TITLES[2]).performClick();
        assertPage(rep, 2);
    }

    @Test
    public void rowsOpenTheDetailOfEachStateInItsOwnLayout() {
        RepertoryActivity rep = openRepertory();
        // page, row, view, text: received rows WB10001..5 and sent rows SE20001..5 in states 已投递, 未签收, 投递失败, 已签收, 未投递
        Object[][] rows = {
                {1, 0, R.id.tv_expressCompanyId_order_sended_1, "顺达快递"},
                {1, 1, R.id.tv_stateNameId_order_unsigned, "未签收"},
                {1, 2, R.id.tv_costId_order_sended_4, "18.00"},
                {0, 3, R.id.tv_receieveTimeId_order_signed, "2024-04-22 18:05:00"},
                {2, 1, R.id.tv_seCodeId_order_unsend_1, "SE20002"},
                {2, 3, R.id.tv_sendTimeId_order_unsigned, "2024-05-03 10:00:00"},
        };
        for (Object[] row : rows) {
            // Clicks position row[1] on page row[0]. Each state opens its own detail layout, so
            // the checked view id also proves which layout was chosen.
            page(rep, (int) row[0]).performItemClick(null, (int) row[1], 0);
            OrderDetailActivity detail = waitStarted(rep, OrderDetailActivity.class);
            waitFor(() -> row[3].equals(text(detail, (int) row[2])));
        }
    }

    @Test
    public void detailOfAnUnknownWaybillShowsTheServersMessage() throws InterruptedException {
        login(USER);
        // The parcel is built directly around a waybill the server does not know, so the detail
        // screen can only show the server's message.
        Intent intent = new Intent().putExtra("parcel", new RepertoryActivity.OrderParcel("WB99999", "已签收"));
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        waitForToast("未找到该快件或该快件不属于当前用户");

        // The queue is read before teardown; after destroy, each dispatcher thread must end within
        // two seconds.
        RequestQueue queue = ReflectionHelpers.getField(detail.get(), "mQueue");
        detail.pause().stop().destroy();
        for (Thread dispatcher : ReflectionHelpers.<Thread[]>getField(queue, "mDispatchers")) {
            dispatcher.join(2000);
            assertFalse("the closed screen's request threads end", dispatcher.isAlive());
        }
    }
}
