/*
 * Routes text messages between Java and a Unity scene. Outgoing Message objects are serialized and
 * passed to the scene object named EventsProxy. Incoming strings are deserialized and handed to
 * listeners, which register either for one handler id or globally, in static maps shared by the
 * whole process. Each listener is given an IEventsSender bound to the incoming message's handler
 * id, so its replies go out under that same id.
 */
package com.melvevel.unity.eventsproxy;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventsProxy {

    public interface OnEventReceiveListener {
        void onReceive(Message msg, IEventsSender sender);
    }

    /**
     * Each overload stores the payload under a matching data type. sendParameters uses the same
     * item encoding as the String[] overload but tags it PARAMETERS, so the receiver reads the
     * items as key/value pairs.
     */
    public interface IEventsSender {
        void send(String eventID, String data);

        void send(String eventID, String[] data);

        void send(String eventID, int data);

        void send(String eventID, long data);

        void send(String eventID, float data);

        void send(String eventID, boolean data);

        void sendParameters(String eventID, String[] data);

        void send(String eventID, Map<String, String> data);
    }

    private static class EventsSender implements IEventsSender {

        private String handlerId;

        public EventsSender(String handlerId) {
            this.handlerId = handlerId;
        }

        /**
         * Every send builds a fresh Message carrying this sender's handler id, with the event id
         * as message id, so a sender keeps no per-message state.
         */
        protected Message createMessage(String messageId) {
            return new Message(handlerId, messageId);
        }

        @Override
        public void send(String eventID, String data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, String[] data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, int data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, long data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, float data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, boolean data) {

            Message msg = createMessage(eventID);

            msg.setData(data);

            EventsProxy.send(msg);
        }

        @Override
        public void sendParameters(String eventID, String[] data) {
            Message msg = createMessage(eventID);

            msg.setDataParameters(data);

            EventsProxy.send(msg);
        }

        @Override
        public void send(String eventID, Map<String, String> data) {
            Message msg = createMessage(eventID);

            msg.setDataParameters(data);

            EventsProxy.send(msg);
        }
    }

    private static HashMap<String, IEventsSender> senders = new HashMap<String, IEventsSender>();
    /**
     * The same listener may be added to one id more than once, and it is then called once per
     * entry.
     */
    private static HashMap<String, List<OnEventReceiveListener>> listeners = new HashMap<String, List<OnEventReceiveListener>>();
    /**
     * These listeners get every incoming message, after the listeners for that message's handler
     * id.
     */
    private static ArrayList<OnEventReceiveListener> globalListeners = new ArrayList<OnEventReceiveListener>();

    public static void send(Message m) {
        sendMessage(m.serialize());
    }

    private static void sendMessage(String msg) {
        Log.i("EventsProxy", "SEND: " + msg);
        // Unity looks up the scene object named EventsProxy and calls its Receive method with the
        // serialized text.
        UnityPlayer.UnitySendMessage("EventsProxy", "Receive", msg);
    }

    public static void receive(String message) {
        processReceivedEvent(message);
    }

    private static void processReceivedEvent(String message) {
        Log.i("EventsProxy", "RECEIVE: " + message);
        // deserialize throws on text with fewer than four ';'-separated fields or an unknown type
        // name. No listener runs for such a message.
        Message msg = Message.deserialize(message);

        if (listeners.containsKey(msg.getHandlerId())) {
            // Copies let a listener register or unregister listeners from onReceive.
            for (OnEventReceiveListener listener : new ArrayList<OnEventReceiveListener>(listeners.get(msg.getHandlerId()))) {
                listener.onReceive(msg, getEventsSender(msg.getHandlerId()));
            }
        }

        // A listener registered both globally and for this handler id is called twice for the same
        // message.
        for (OnEventReceiveListener listener : new ArrayList<OnEventReceiveListener>(globalListeners)) {
            listener.onReceive(msg, getEventsSender(msg.getHandlerId()));
        }
    }

    /**
     * Senders are created on first request and then reused, so repeated calls with one id return
     * the same object.
     */
    public static IEventsSender getEventsSender(String id) {
        if (!senders.containsKey(id)) {
            senders.put(id, new EventsSender(id));
        }
        return senders.get(id);
    }

    public static void registerListener(String id, OnEventReceiveListener listener) {
        if (!listeners.containsKey(id)) {
            listeners.put(id, new ArrayList<OnEventReceiveListener>());
        }
        listeners.get(id).add(listener);
    }

    /**
     * Drops the whole list for the id; a later registerListener for it starts a new empty list.
     */
    public static void unregisterListeners(String id){
        listeners.remove(id);
    }

    /**
     * Removes only the first matching entry, and does nothing when the id has no list.
     */
    public static void unregisterListener(String id, OnEventReceiveListener listener) {
        if (listeners.containsKey(id)) {
            listeners.get(id).remove(listener);
        }
    }

    public static void registerListener(OnEventReceiveListener listener) {
        globalListeners.add(listener);
    }

    public static void unregisterListener(OnEventReceiveListener listener) {
        globalListeners.remove(listener);
    }
}
