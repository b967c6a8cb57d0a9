/*
 * Holds one message of the Java–Unity bridge: a handler id, a message id, a data type tag and the
 * payload as text. It converts itself to and from a single ';'-separated line. Each typed setData
 * stores the value's text together with its tag, and the matching getter parses that text back
 * without checking the tag. Arrays and key/value maps are packed as URL-encoded items, each
 * followed by '&'.
 */
package com.melvevel.unity.eventsproxy;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message {

    /**
     * Constant names are written into the serialized text and read back with valueOf, so renaming
     * a constant changes the format.
     */
    public enum EDataType{
        STRING,
        STRINGS_ARRAY,
        INT,
        FLOAT,
        LONG,
        BOOL,
        PARAMETERS
    }

    protected String handlerId;
    protected String messageId;
    protected EDataType dataType;
    protected String data;

    public static final String MESSAGE_PARAMETERS_SPLITTER = ";";
    public static final String DATA_ITEMS_SPLITTER = "&";

    public static final String STRING_ENCODING_CHARSET = "UTF-8";

    public Message(String handlerId){
        setHandlerId(handlerId);
    }

    public Message(String handlerId, String messageId){
        setHandlerId(handlerId);
        setMessageId(messageId);
    }

    /**
     * Produces handlerId;messageId;TYPE;data. For example, handler "ui", message "tap" and int 5
     * give "ui;tap;INT;5". A data setter must run first, because with no type set,
     * getDataType().name() throws.
     */
    public String serialize() {

        StringBuilder sb = new StringBuilder();

        sb.append(getHandlerId()).append(MESSAGE_PARAMETERS_SPLITTER);
        sb.append(getMessageId()).append(MESSAGE_PARAMETERS_SPLITTER);
        sb.append(getDataType().name()).append(MESSAGE_PARAMETERS_SPLITTER);
        sb.append(getData());

        return sb.toString();
    }

    public static Message deserialize(String source) {

        // The limit of 4 keeps any ';' inside the data in the last field, but a ';' in either id
        // would shift the fields.
        String[] parameters = source.split(MESSAGE_PARAMETERS_SPLITTER, 4);
        Message message = new Message(parameters[0], parameters[1]);

        message.setDataType(EDataType.valueOf(parameters[2]));
        message.setDataStringValue(parameters[3]);

        return message;
    }

    protected void setDataStringValue(String value){
        data = value;
    }

    public void setData(String value){
        setDataType(EDataType.STRING);
        setDataStringValue(value);
    }

    public String getData(){
        return data;
    }

    /**
     * Each item is URL-encoded and followed by '&', e.g. {"a b","c"} becomes "a+b&c&". An item
     * that cannot be encoded, such as null, is left empty so the later items keep their places.
     */
    public void setData(String[] value){
        setDataType(EDataType.STRINGS_ARRAY);
        StringBuilder sb = new StringBuilder();
        for (String item : value) {
            try {
                // URLEncoder escapes '&' and ';', so no item can break the item split or the field
                // split; a space becomes '+'.
                sb.append(URLEncoder.encode(item, STRING_ENCODING_CHARSET));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(DATA_ITEMS_SPLITTER);

        }

        setDataStringValue(sb.toString());
    }

    public String[] getDataStrings(){
        // Only the final '&' is cut, and the limit -1 keeps trailing empty items. An empty source
        // array is stored as "", which reads back as one empty item.
        String data = getData();
        if (data.endsWith(DATA_ITEMS_SPLITTER)) {
            data = data.substring(0, data.length() - 1);
        }
        String[] result = data.split(DATA_ITEMS_SPLITTER, -1);
        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = URLDecoder.decode(result[i], STRING_ENCODING_CHARSET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setDataParameters(String[] value){
        setData(value);
        // Must come after setData, which sets STRINGS_ARRAY; the text stays the same and only the
        // tag changes.
        setDataType(EDataType.PARAMETERS);
    }

    public void setDataParameters(Map<String, String> parameters){
        List<String> data = new ArrayList<String>(parameters.size() * 2);

        // Entries are flattened as key, value, key, value in the map's iteration order. A null
        // value is stored as an empty item and reads back as "" rather than null.
        for (String key : parameters.keySet()) {
            data.add(key);
            data.add(parameters.get(key));
        }

        setData(data.toArray(new String[data.size()]));
        setDataType(EDataType.PARAMETERS);
    }

    public Map<String, String> getDataParameters(){
        Map<String, String> result = new HashMap<String, String>();

        String[] data = getDataStrings();

        // Items are read two at a time, so an odd trailing item is dropped and a repeated key
        // keeps its last value. An empty map is stored as "", which reads back as one empty item;
        // 1 / 2 = 0 pairs, so the result is empty.
        for (int i = 0; i < data.length / 2; i++) {
            result.put(data[i * 2], data[i * 2 + 1]);
        }

        return  result;
    }



    public void setData(int value){
        setDataStringValue(String.valueOf(value));
        setDataType(EDataType.INT);
    }
    /**
     * Parses the stored text whatever the tag, so non-numeric text throws NumberFormatException.
     */
    public int getDataInt(){ return Integer.parseInt(getData()); }

    public void setData(long value){
        setDataStringValue(String.valueOf(value));
        setDataType(EDataType.LONG);
    }
    public long getDataLong(){ return Long.parseLong(getData()); }

    public void setData(float value){
        setDataStringValue(String.valueOf(value));
        setDataType(EDataType.FLOAT);
    }
    public float getDataFloat(){ return Float.parseFloat(getData()); }

    public void setData(boolean value){
        setDataStringValue(String.valueOf(value));
        setDataType(EDataType.BOOL);
    }
    /**
     * Gives true only for the text "true" in any letter case; any other text, even "1", gives
     * false.
     */
    public boolean getDataBoolean(){ return Boolean.parseBoolean(getData()); }

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public EDataType getDataType() {
        return dataType;
    }

    public void setDataType(EDataType dataType) {
        this.dataType = dataType;
    }
}
