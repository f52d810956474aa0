/*
 * Robolectric tests of the send-order flow from Send1NewActivity through Send2Activity to the box
 * choice on Send3Activity, and of the address suggestions and of SelectBoxActivity. suggestions
 * types a prefix into an AutoCompleteTextView, waits for the adapter's count to change as
 * filtering ends, and returns the offered strings. assertChosen compares the resource each of the
 * four box buttons was drawn from: the chosen index must show its CHOSEN drawable and every other
 * index its UNCHOSEN one, and -1 means none is chosen.
 */
package cn.ixdetix.angel.send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.SelectBoxActivity;
import cn.ixdetix.angel.activity.Send1NewActivity;
import cn.ixdetix.angel.activity.Send2Activity;
import cn.ixdetix.angel.activity.Send3Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SendOrderTest extends AppTestCase {
    /**
     * The three arrays are parallel: index i is the same box size in BOXES, UNCHOSEN and CHOSEN.
     */
    private static final int[] BOXES = {R.id.iv_hugebox_sendbox, R.id.iv_bigbox_sendbox,
            R.id.iv_middlebox_sendbox, R.id.iv_smallbox_sendbox};
    private static final int[] UNCHOSEN = {R.drawable.chaoda1, R.drawable.daxiangzi1,
            R.drawable.zhongxiangzi1, R.drawable.xiaoxiangzi1};
    private static final int[] CHOSEN = {R.drawable.chaoda2, R.drawable.daxiangzi2,
            R.drawable.zhongxiangzi2, R.drawable.xiaoxiangzi2};

    @Test
    public void orderGoesFromAddressesToBoxAndOpensIt() {
        Send1NewActivity send1 = Robolectric.buildActivity(Send1NewActivity.class).setup().get();
        assertEquals(List.of("河北省", "河南省"), suggestions(send1, R.id.auto_leftSend_send1new, "河"));
        send1.findViewById(R.id.iv_nextId_send1).performClick();
        Send2Activity send2 = waitStarted(send1, Send2Activity.class);
        send2.findViewById(R.id.iv_nextId_send2).performClick();
        Send3Activity send3 = waitStarted(send2, Send3Activity.class);
        send3.findViewById(R.id.iv_bigbox_sendbox).performClick();
        // Index 1 is the big box, the one just tapped.
        assertChosen(send3, 1);
        send3.findViewById(R.id.iv_ok_selectbox).performClick();
        waitForToast("开箱。。。");
        // The back button is found by its label, because the test holds no id for it.
        button(send3, "返回").performClick();
        assertTrue(send3.isFinishing());
    }

    @Test
    public void suggestionsOfferOnlyEntriesStartingWithTheTypedText() {
        Send1NewActivity send1 = Robolectric.buildActivity(Send1NewActivity.class).setup().get();
        assertEquals(List.of("北京"), suggestions(send1, R.id.auto_leftRec_send1new, "北"));
        assertEquals(List.of("朝阳区"), suggestions(send1, R.id.auto_middleSend_send1new, "朝"));
        // No entry starts with that character. The wait still ends because the empty result
        // differs from the count before typing.
        assertEquals(List.of(), suggestions(send1, R.id.auto_rightRec_send1new, "河"));
    }

    @Test
    public void selectBoxShowsOnlyTheLastTappedBoxAsChosen() {
        SelectBoxActivity select = Robolectric.buildActivity(SelectBoxActivity.class).setup().get();
        assertChosen(select, -1);
        // Taps boxes 3, 0 and 2 in turn; after each tap only the last one shows its chosen
        // drawable.
        for (int box : new int[] {3, 0, 2}) {
            select.findViewById(BOXES[box]).performClick();
            assertChosen(select, box);
        }
    }

    private List<String> suggestions(Activity activity, int field, String typed) {
        AutoCompleteTextView view = activity.findViewById(field);
        ListAdapter adapter = view.getAdapter();
        int before = adapter.getCount();
        view.setText(typed);
        // Filtering finishes after setText returns, so the count is polled until it differs from
        // the one before typing; the typed text must therefore change the count, or the wait
        // cannot end.
        waitFor(() -> adapter.getCount() != before);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add((String) adapter.getItem(i));
        }
        return offered;
    }

    private void assertChosen(Activity activity, int chosen) {
        int[] shown = new int[BOXES.length];
        int[] expected = new int[BOXES.length];
        for (int i = 0; i < BOXES.length; i++) {
            shown[i] = shadowOf(((ImageButton) activity.findViewById(BOXES[i])).getDrawable()).getCreatedFromResId();
            expected[i] = i == chosen ? CHOSEN[i] : UNCHOSEN[i];
        }
        assertArrayEquals(expected, shown);
    }

    private View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window's view tree by visible text and takes the first match; get(0)
        // throws if nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
