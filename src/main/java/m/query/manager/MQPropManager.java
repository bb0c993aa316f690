/*
 * Stores any Serializable object under a key in one private SharedPreferences file by
 * Java-serializing it and saving the Base64 text, and reads it back the reverse way. Writes use
 * commit, so they are finished when the call returns. A null value or propRemove deletes the key,
 * and errors are printed and turned into null or false.
 */
package m.query.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import m.query.main.MQUtility;

public class MQPropManager {
    Context context;

    private MQPropManager(Context context) {
        this.context = context;
    }

    public static MQPropManager create(Context context) {
        return new MQPropManager(context);
    }

    /**
     * Every key shares this one preferences file.
     */
    private static final String SHAREDPREFERENCES_KEY = "SHAREDPREFERENCES_KEY";

    /**
     * Returns null when the key is missing or blank or when decoding or deserializing fails; the
     * cast to T is unchecked, so a stored value of another type fails at the caller instead.
     */
    public <T> T prop(String key, Class<T> clsT) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            String decodeStr = sharedPreferences.getString(key, "");
            if (MQUtility.instance().str().isNotBlank(decodeStr)) {
                byte[] readBt = MQUtility.instance().base64().decode(decodeStr.getBytes());
                ByteArrayInputStream byteOut = new ByteArrayInputStream(readBt);
                ObjectInputStream objOut = new ObjectInputStream(byteOut);
                return (T) objOut.readObject();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null e removes the key instead of storing anything.
     */
    public void prop(String key, Object e) {
        try {
            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            if (e != null) {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
                objOut.writeObject(e);
                String encode = MQUtility.instance().base64().encodeStr(byteOut.toByteArray());
                sharedPreferences.putString(key, encode);
            } else {
                sharedPreferences.remove(key);
            }
            sharedPreferences.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * True only when the key exists and holds non-blank text; the else branch always returns false
     * because contains has just returned false.
     */
    public boolean propExist(String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                String decodeStr = sharedPreferences.getString(key, "");
                return MQUtility.instance().str().isNotBlank(decodeStr);
            } else {
                return  sharedPreferences.contains(key);
            }

        } catch (Exception ex) {
            return false;
        }
    }

    public void propRemove(String key){
        try {
            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            sharedPreferences.remove(key);
            sharedPreferences.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
