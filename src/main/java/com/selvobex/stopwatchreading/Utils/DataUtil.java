/*
 * Central store for app settings and session values. Most getter/setter pairs read and write one
 * SharedPreferences file, "DataUtil_1" in private mode, each under a fixed key with a default
 * returned when the key is absent. Writes use commit(), so they finish synchronously before the
 * setter returns. A second group keeps values only in static fields and maps, which last as long
 * as the process and start empty or zero on each launch. Key strings do not always match the
 * method name, so any new accessor must reuse the exact key its partner writes.
 */
package com.selvobex.stopwatchreading.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youyi.yyhttplibrary.Bean.AppInfoBean;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {


    /**
     * Public static holders with no setters of their own. Both are null until other code assigns
     * them, and every caller in the process shares them.
     */
    public static AppInfoBean nowNoicBean;
    public static String OCRResult;//OCR结果

    /**
     * Boolean under key "setFisrtData", defaulting to true, so a fresh install reads true until
     * false is stored.
     */
    public static void setFisrtData(Context context,boolean result){
        // Every accessor reopens the preferences file by the literal name "DataUtil_1"; changing
        // it in one place would split the settings across two files.
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFisrtData",result).commit();
    }

    public static boolean getFisrtData(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        // getBoolean returns the default only when the key is absent; a stored false is returned
        // as false.
        return sharedPreferences.getBoolean("setFisrtData",true);
    }


    /**
     * The two voice flags use the keys "setCarWhiteVoice" and "setCarBlackVoice", and both read as
     * true when nothing has been stored.
     */
    public static void setCarWhiteVoice(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setCarWhiteVoice",result).commit();
    }

    public static boolean getCarWhiteVoice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setCarWhiteVoice",true);
    }

    public static void setCarBlackVoice(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setCarBlackVoice",result).commit();
    }

    public static boolean getCarBlackVoice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setCarBlackVoice",true);
    }

    /**
     * Defaults to false, unlike the voice flags above; the stored key is "setKnowRecord".
     */
    public static void setKnowRecord(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setKnowRecord",result).commit();
    }

    public static boolean getKnowRecord(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setKnowRecord",false);
    }

    /**
     * Reads key "getSign". When it is absent, the literal default is lowercased before return,
     * giving "your_sign".
     */
    public static String getSign(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("getSign","YOUR_SIGN".toLowerCase());
    }
    /**
     * Flag under "setUserRetist", false until a value is stored.
     */
    public static void setUserRetist(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setUserRetist",result).commit();
    }
    public static boolean getUserRetist(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setUserRetist",false);
    }
    /**
     * This pair and the three after it share one rule: setters silently skip a null context, and
     * getters return false for one, so these flags can be queried before a context exists.
     */
    public static void setGDT(Context context,boolean result){
        if (context!=null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("setGDT",result).commit();
        }
    }
    public static boolean getGDT(@Nullable Context context){
        if (context == null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setGDT",false);
    }
    /**
     * Same null handling as the pair above, with key "setLocked" and default false.
     */
    public static void setLocked(Context context,boolean result){
        if (context!=null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("setLocked",result).commit();
        }
    }
    public static boolean getLocked(@Nullable Context context){
        if (context == null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setLocked",false);
    }
    public static void setLockOCR(Context context,boolean result){
        if (context!=null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("setLockOCR",result).commit();
        }
    }
    public static boolean getLockOCR(@Nullable Context context){
        if (context == null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setLockOCR",false);
    }
    /**
     * Last of the null-guarded pairs; an absent key and a null context both give false.
     */
    public static void setSupportHuaWerOCR(Context context,boolean result){
        if (context!=null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("setSupportHuaWerOCR",result).commit();
        }
    }
    public static boolean getSupportHuaWerOCR(@Nullable Context context){
        if (context == null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setSupportHuaWerOCR",false);
    }

    /**
     * Stored under "AutoFloat", a different key from the "FloatData" prefix used by
     * setFloatData/getFloatData below; defaults to true.
     */
    public static void setFloat(Context context,boolean isFload){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("AutoFloat",isFload).commit();
    }

    public static boolean getFloat(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("AutoFloat",true);
    }

    /**
     * The getter falls back to whatever PhoneUtil.getBrand() returns when no nickname is stored. A
     * null context returns an empty string before any preferences access.
     */
    public static void setNickName(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setNickName",s).commit();
    }

    public static String getNickName(@Nullable Context context){
        if (context == null){
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setNickName", PhoneUtil.getBrand());
    }

    /**
     * An empty string, not null, means no recent file has been recorded.
     */
    public static void setRecentBackFile(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setRecentBackFile",s).commit();
    }

    public static String getRecentBackFile(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setRecentBackFile", "");
    }

    /**
     * The voice settings from here to getStopTime are kept as strings, so callers must parse them.
     * "voice_fre", "voice_speed" and "voice_voice" default to "50", "voice_language" to
     * "mandarin", and the two timing keys to "3000".
     */
    public static void setFre(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_fre",s).commit();
    }





    public static String getFre(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_fre","50");
    }

    /**
     * Returns the stored id, or the literal default when none has been saved; setSpsID/getSpsID
     * follow the same pattern.
     */
    public static void setAPPID(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setAPPID",s).commit();
    }

    public static String getAPPID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setAPPID","YOUR_APP_ID");
    }

    public static void setSpsID(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setSpsID",s).commit();
    }

    public static String getSpsID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setSpsID","YOUR_SPLASH_ID");
    }

    /**
     * Reads back as an empty string when no number has been saved.
     */
    public static void setCallNum(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setCallNum",s).commit();
    }

    public static String getCallNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setCallNum","");
    }



    public static void setSpeed(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_speed",s).commit();
    }

    public static String getSpeed(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_speed","50");
    }

    public static void setVoice(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_voice",s).commit();
    }

    public static String getVoice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_voice","50");
    }

    public static void setLanguage(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_language",s).commit();
    }

    public static String getLanguage(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_language","mandarin");
    }

    /**
     * Quiet time and stop time are separate keys that happen to share the same "3000" default.
     */
    public static void setQuietTime(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_quiet_time",s).commit();
    }

    public static String getQuietTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_quiet_time","3000");
    }

    public static void setStopTime(Context context,String s){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("voice_stop_time",s).commit();
    }

    public static String getStopTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("voice_stop_time","3000");
    }

    /**
     * Each caller key is prefixed with "setDirectData", so key "a" lives at "setDirectDataa". A
     * null key becomes "setDirectDatanull" through string concatenation, and a missing entry
     * returns null.
     */
    public static void setDirectData(@NonNull Context context, String key, String data){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setDirectData" + key,data).commit();
    }

    /**
     * Reads with the same prefix, so getDirectData(ctx, "a") returns what setDirectData(ctx, "a",
     * ...) stored.
     */
    public static String getDirectData(@NonNull Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setDirectData" + key,null);
    }

    /**
     * Same prefixing scheme with "FloatData": key "x" is stored as "FloatDatax", which keeps these
     * entries apart from the fixed keys above.
     */
    public static void setFloatData(@NonNull Context context, String key, String data){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("FloatData" + key,data).commit();
    }

    public static String getFloatData(@NonNull Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("FloatData" + key,null);
    }

    /**
     * Per-key int with prefix "setAutoReplyNum"; any key never written reads as 200.
     */
    public static void setAutoReplyNum(@NonNull Context context, String key, int data){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setAutoReplyNum" + key,data).commit();
    }

    public static int getAutoReplyNum(@NonNull Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setAutoReplyNum" + key,200);
    }

    /**
     * Memory only: null until setAutoID runs, and reset on each process start; each set overwrites
     * the previous id.
     */
    private static String autoID01;
    public static void setAutoID(String autoid){
        autoID01 = autoid;
    }

    public static String getAutoID(){
        return autoID01;
    }

    /**
     * getPhoneNum returns null, not an empty string, when nothing is stored, so callers need a
     * null check.
     */
    public static void setPhoneNum(Context context,String phone){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setPhoneNum",phone).commit();
    }

    public static String getPhoneNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setPhoneNum",null);
    }

    /**
     * Process-wide map filled through addNoticTextAutoList. A null key or text is ignored, and a
     * repeated key replaces the earlier text.
     */
    private static Map<String,String> autoNoticText = new HashMap<>();

    public static void addNoticTextAutoList(String key, String text) {
        if (key != null && text != null) {
            autoNoticText.put(key, text);
        }
    }

    /**
     * A null key returns without touching the map; removing an absent key leaves the map
     * unchanged.
     */
    public static void removeNoticTextAutoList(String key) {
        if (key == null) {
            return;
        }
        autoNoticText.remove(key);
    }

    /**
     * Hands out the map instance itself, so a caller's changes are seen by every other user of
     * these methods.
     */
    public static Map<String,String> getNoticTextAutoList(){
        return autoNoticText;
    }

    /**
     * Parallel map with the same add and remove rules as autoNoticText, but separate contents.
     */
    private static Map<String,String> autoScreenText = new HashMap<>();

    public static void addScreenTextAutoList(String key, String text) {
        if (key != null && text != null) {
            autoScreenText.put(key, text);
        }
    }

    public static void removeScreenTextAutoList(String key) {
        if (key == null) {
            return;
        }
        autoScreenText.remove(key);
    }

    public static Map<String,String> getScreenTextAutoList(){
        return autoScreenText;
    }



    /**
     * Location values are held only in memory. Coordinates start at 0.0 and the two names at an
     * empty string until their setters are called in this process.
     */
    private static double longitude01;
    public static void SetLongtitude(double longtitude){
        longitude01 = longtitude;
    }

    public static double GetLongtitude(){
        return longitude01;
    }

    private static double latitude01;
    public static void setLatitude(double latitude){
        latitude01 = latitude;
    }

    public static double GetLatitude(){
        return latitude01;
    }

    private static String city01 = "";
    public static void SetLocationName(String city){
        city01 = city;
    }

    public static String GetLocationName(){
        return city01;
    }

    private static String locationDetail01 = "";
    public static void SetLocationDetail(String locationDetail){
        locationDetail01 = locationDetail;
    }

    public static String GetLocationDetail(){
        return locationDetail01;
    }

    /**
     * The guide-shown and permission flags read as false until a true value is committed.
     */
    public static void setHasShowGuide(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setHasShowGuide",result).commit();
    }

    public static boolean getHasShowGuide(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setHasShowGuide",false);
    }

    public static void setPermission(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setPermission",result).commit();
    }

    public static boolean getPermission(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setPermission",false);
    }

    /**
     * The tip flags from here through setFirstKnowQuestionTip default to true and read as true
     * until false is stored.
     */
    public static void setFisrtTip(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFisrtTip",result).commit();
    }

    public static boolean getFisrtTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFisrtTip",true);
    }

    public static void setHasLock(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setHasLock",result).commit();
    }

    /**
     * "setHasLock" defaults to true, the opposite of the "setLocked" pair above, which defaults to
     * false; the two use separate keys.
     */
    public static boolean getHasLock(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setHasLock",true);
    }

    public static void setFirstKnowCikuTip(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFirstKnowCikuTip",result).commit();
    }

    public static boolean getFirstKnowCikuTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowCikuTip",true);
    }

    public static void setFirstKnowReplyTip(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFirstKnowReplyTip",result).commit();
    }

    public static boolean getFirstKnowReplyTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowReplyTip",true);
    }

    public static void setFirstKnowQuestionTip(Context context,boolean result){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFirstKnowQuestionTip",result).commit();
    }

    public static boolean getFirstKnowQuestionTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowQuestionTip",true);
    }

    /**
     * The user id is written under key "getUserID", the same string getUserID reads; null means
     * none is stored.
     */
    public static void setUserID(Context context,String userid){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("getUserID",userid).commit();
    }

    public static String getUserID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("getUserID",null);
    }

    /**
     * Int counter under "setNowADNum", read as 1 when absent.
     */
    public static void setNowADNum(Context context,int num){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setNowADNum",num).commit();
    }

    public static int getNowADNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setNowADNum",1);
    }

    /**
     * Stored under "setUserIDNoPermission"; once a value is saved, the getter returns it instead
     * of building a fallback.
     */
    public static void setUserIDNoPermission(Context context,String userid){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setUserIDNoPermission",userid).commit();
    }

    /**
     * With no stored value, the fallback is built on each call from the current millisecond time
     * plus "carlife", e.g. 12345 gives "12345carlife". It is not saved, so successive calls return
     * different ids until setUserIDNoPermission stores one.
     */
    public static String getUserIDNoPermission(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1",Context.MODE_PRIVATE);
        return sharedPreferences.getString("setUserIDNoPermission", (System.currentTimeMillis()+"") + "carlife");
    }
}
