/*
 * Robolectric tests for the chat and request screens of the drawer. Each test runs against a local
 * server that is started before it and stopped after it. The helpers open a drawer group by its
 * index and then advance the main looper, set or click views by id, and read entries from the
 * message list's adapter. The chat test checks the one-time name prompt, that an empty message is
 * not sent, and that sent messages reach both the list and the server. The request test checks
 * that both fields must be filled before anything is posted.
 */
package com.raltenix.fmradio;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.raltenix.fmradio.chat.ChatMessage;
import com.raltenix.fmradio.common.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        main = TestSupport.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * After the click, the main looper is advanced by 300 ms so that work posted or delayed by the
     * click runs before the test inspects the screen.
     */
    private void open(int group) {
        ((ExpandableListView) main.findViewById(R.id.navigationList)).performItemClick(null, group, group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private EditText text(int id, String value) {
        EditText edit = (EditText) main.findViewById(id);
        edit.setText(value);
        return edit;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private String listed(int i) {
        return ((ChatMessage) ((ListView) main.findViewById(R.id.messages)).getAdapter().getItem(i)).message;
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor can poll before the first message
     * arrives.
     */
    private int listed() {
        ListView list = (ListView) main.findViewById(R.id.messages);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void chatAsksTheNameOnceAndListsTheMessagesSent() {
        open(3);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(R.id.custom)).getChildAt(0)).setText("Ana");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Ana", Utilities.getSaveData(main, "Username"));

        // An empty message is sent first. The later counts of one listed message, and then two on
        // the server rather than three, show that it was dropped.
        text(R.id.messageTxt, "");
        click(R.id.send);
        text(R.id.messageTxt, "Hi");
        click(R.id.send);
        TestSupport.waitFor(() -> listed() == 1);
        text(R.id.messageTxt, "Yo");
        click(R.id.send);
        TestSupport.waitFor(() -> listed() == 2);
        assertEquals("Hi", listed(0));
        assertEquals("Yo", listed(1));
        assertEquals(2, server.messages().size());
        // Index 1 is the second message sent, and it must carry the name saved by the dialog.
        assertEquals("Ana", server.messages().get(1).get("name"));
        assertEquals("Yo", server.messages().get(1).get("message"));

        // Leaving chat and coming back must not build a new name dialog: the latest dialog is
        // still the first one, and the two messages are listed again.
        open(2);
        open(3);
        assertSame(ask, ShadowDialog.getLatestDialog());
        TestSupport.waitFor(() -> listed() == 2);
    }

    @Test
    public void requestNeedsBothFieldsThenReachesTheServer() {
        open(4);
        String required = main.getString(R.string.field_is_required);
        click(R.id.sendRequest);
        // text sets the field to its current empty value and returns it, so getError reads the
        // error that the click left on the field.
        assertEquals(required, text(R.id.frequency, "").getError());
        assertEquals(required, text(R.id.station, "").getError());
        text(R.id.frequency, "101.5");
        click(R.id.sendRequest);
        // With only the frequency filled in, the station field still carries the required error.
        assertEquals(required, ((EditText) main.findViewById(R.id.station)).getError());
        TestSupport.idle();
        // Idling first lets any posted send run, so a count of zero shows that nothing reached the
        // server.
        assertEquals(0, server.requests().size());

        text(R.id.station, "Rock FM");
        click(R.id.sendRequest);
        // The request_sent toast is the signal that the round trip to the server has finished.
        TestSupport.waitFor(() -> main.getString(R.string.request_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests().size());
        assertEquals("101.5", server.requests().get(0).get("frequency"));
        assertEquals("Rock FM", server.requests().get(0).get("station"));
    }
}
