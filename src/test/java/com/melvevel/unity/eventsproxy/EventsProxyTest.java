/*
 * Exercises the bridge between Java listeners and Unity. Outgoing messages land in the stub's
 * UnityPlayer.sentMessages. Raw strings passed to EventsProxy.receive are parsed into Message
 * objects and handed both to the listener registered for their handler id and to every global
 * listener. Registrations are static, so each test's listeners are removed afterwards, and the
 * last tests pin down Message's wire layouts and its errors on malformed input.
 */
package com.melvevel.unity.eventsproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsProxyTest {
    private final List<String> handled = new ArrayList<>();
    private final List<String> seenGlobally = new ArrayList<>();
    private final EventsProxy.OnEventReceiveListener globalListener = new EventsProxy.OnEventReceiveListener() {
        @Override
        public void onReceive(Message msg, EventsProxy.IEventsSender sender) {
            seenGlobally.add(msg.getHandlerId() + "/" + msg.getMessageId());
        }
    };

    /**
     * Without this, listeners from one test would still receive the next test's messages.
     */
    @After
    public void unregister() {
        EventsProxy.unregisterListeners("fish");
        EventsProxy.unregisterListener(globalListener);
    }

    private static String[] lastSentToUnity() {
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void messageGoesToUnity() {
        EventsProxy.getEventsSender("fish").send("speed", 42);

        // The message goes to the EventsProxy object's Receive method, with the data typed INT.
        assertArrayEquals(new String[]{"EventsProxy", "Receive", "fish;speed;INT;42"}, lastSentToUnity());
    }

    @Test
    public void receivedMessageReachesHandlerAndGlobalListenersAndReplyKeepsHandlerId() {
        EventsProxy.registerListener("fish", new EventsProxy.OnEventReceiveListener() {
            @Override
            public void onReceive(Message msg, EventsProxy.IEventsSender sender) {
                handled.add(msg.getData());
                sender.send("pong", true);
            }
        });
        EventsProxy.registerListener(globalListener);

        // The data a;b keeps its semicolon, because only the first three semicolons separate
        // fields.
        EventsProxy.receive("fish;ping;STRING;a;b");
        EventsProxy.receive("other;ping;INT;1");

        assertEquals(Collections.singletonList("a;b"), handled);
        assertEquals(List.of("fish/ping", "other/ping"), seenGlobally);
        // The reply sender is bound to the incoming handler id, so pong goes back under fish.
        assertEquals("fish;pong;BOOL;true", lastSentToUnity()[2]);
    }

    @Test
    public void messageLayoutsRoundTrip() {
        Message strings = new Message("h", "m");
        strings.setData(new String[]{"a b", "x&y;z", ""});
        // Spaces become +, & becomes %26 and ; becomes %3B. Every element, even the last, is
        // followed by &, giving a+b&, then x%26y%3Bz&, then &.
        assertEquals("h;m;STRINGS_ARRAY;a+b&x%26y%3Bz&&", strings.serialize());
        assertArrayEquals(new String[]{"a b", "x&y;z", ""}, Message.deserialize(strings.serialize()).getDataStrings());

        Message parameters = new Message("h", "m");
        parameters.setDataParameters(Map.of("colour", "#FF00FF00"));
        Message received = Message.deserialize(parameters.serialize());
        assertEquals(Message.EDataType.PARAMETERS, received.getDataType());
        assertEquals(Map.of("colour", "#FF00FF00"), received.getDataParameters());
        // A flat array is read as key, value pairs, and the null value comes back as an empty
        // string.
        parameters.setDataParameters(new String[]{"colour", null, "name", ""});
        assertEquals(Map.of("colour", "", "name", ""), Message.deserialize(parameters.serialize()).getDataParameters());

        // The odd count leaves lost without a value, so it is dropped.
        Message odd = Message.deserialize("h;m;PARAMETERS;k&v&lost&");
        assertEquals(Map.of("k", "v"), odd.getDataParameters());
        assertEquals(1.5f, Message.deserialize("h;m;FLOAT;1.5").getDataFloat(), 0f);
        assertEquals(1L << 40, Message.deserialize("h;m;LONG;" + (1L << 40)).getDataLong());
    }

    @Test
    public void malformedMessagesThrow() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> EventsProxy.receive("h;m;INT"));
        assertThrows(IllegalArgumentException.class, () -> Message.deserialize("h;m;DOUBLE;1"));
        // Deserializing accepts the text; the number is parsed only when getDataInt is called.
        assertThrows(NumberFormatException.class, () -> Message.deserialize("h;m;INT;many").getDataInt());
    }
}
