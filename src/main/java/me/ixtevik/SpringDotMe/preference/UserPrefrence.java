/*
 * Persists user settings, saved draft fields, first-visit flags and badge counts in one private
 * Android SharedPreferences file named user_preference. The constructor opens that file into a
 * static handle and creates an editor for the instance. Every setter puts one key and calls
 * commit(), so the value is on disk before the setter returns. Every getter reads one key and
 * supplies its own default when the key is absent. The two static getters read the static handle
 * directly, so at least one instance must have been constructed before they are called, or
 * mPrefrence is still null.
 */
package me.ixtevik.SpringDotMe.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class UserPrefrence {

    /**
     * Every key below lives in this single file, so renaming it makes every getter return its
     * default until values are written again under the new name.
     */
    private static final String PREFS_NAME           = "user_preference";

    /**
     * Different keys for preference settings
     */
    private static final String ISFIRST                 = "isFirstTime";
    /**
     * Each key string is the identifier saved on the device; changing one leaves the old value
     * stored but unreachable, and the matching getter falls back to its default.
     */
    private static final String USERNAME             = "USERNAME";
    private static final String USERPHOTO             = "USERPHOTO";
    private static final String SAVED_EDITTEXT             = "savededitext";
    private static final String SAVED_IMAGE             = "savedimage";
    private static final String SAVED_URL_IMAGE             = "savedurlimage";
    private static final String SAVED_TITLE             = "savedtitle";
    private static final String SAVED_DESC             = "saveddesc";
    private static final String SAVED_DOMAIN             = "saveddomain";

    private static final String LOGIN                = "login";
    private static final String SERVERURL            = "SERVERURL";
    private static final String LOGINPARSER            = "LOGINPARSER";

    /**
     * These keys are per-instance fields rather than static constants, but no shown code assigns
     * them. Their getters all default to true, so a screen reads as first visit until its setter
     * stores false.
     */
    private String LATESTFIRSTTIME = "latestfirsttime";
    private String FOLLOWINGFIRSTTIME = "followingfirsttime";
    private String FEATUREDFIRSTTIME = "featuredfirsttime";

    private String QUESTION_LATEST_FIRST = "questionlatestfirst";
    private String QUESTION_FOLLOWING_FIRST = "questionfollowingfirst";
    private String QUESTION_FEATURED_FIRST = "questionfeaturedfirst";

    private String GALLERYSELFIES_FIRST = "gallery_selfies_first";
    private String GALLERYMEMES_FIRST = "gallery_memes_first";
    private String GALLERYFEATURED_FIRST = "gallery_featured_first";

    private String PEOPLE_ONLINENOW_FIRST = "people_onlinenow";
    private String PEOPLE_FEATURED_FIRST = "people_featured";
    private String NOTIFICATION_REQUEST_FIRST = "notificationreqtfirsttime";

    private String OPINION_FIRSTTIME = "opinionsfirsttime";

    private String NOTIFICATION_QUESTION_FIRST = "notificationQusFirsttime";

    private String NOTIFICATION_ACTIVITY_FIRST = "notificationActivityfirst";

    private String MEUSER_QUESTION_FIRST = "meuser_question_first";
    private String MEUSER_ANSWER_FIRST = "meuser_answer_first";
    private String MEUSER_GALLERY_FIRST = "meuser_gallery_first";
    private String MEUSER_ABOUT_FIRST = "meuser_about_first";
    private String MEUSER_FOLLOWER_FIRST = "meuser_follower_first";
    private String MEUSER_FOLLOWING_FIRST = "meuser_following_first";
    private String ISPROTECTED = "isprotected";

    private String NOTIFICATION_ACTIVITY_ALL = "notification_activity_all";
    /**
     * Use this editor to write to shared preference.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Static, so it is shared by every instance and by getBlockPhotos and getContentGroup. Each
     * constructor call reassigns it, and every call opens the same named file, so the latest
     * assignment reads the same data.
     */
    private static SharedPreferences mPrefrence;
    /**
     * Kept for getLanguage, which needs a PackageManager; no other shown method uses it.
     */
    Context c;

    /**
     * MODE_PRIVATE restricts the file to this app. One editor is created here and reused by every
     * setter on this instance, each put being followed at once by commit().
     */
    public UserPrefrence(Context context) {
        mPrefrence = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefrence.edit();
        c=context;
    }

    /**
     * Some of these keys hold flags as the strings "true" and "false" rather than booleans, and
     * others hold int counts, so the matching getters must use the same type the setter wrote.
     */
    private static final String BLOCK_PHOTOS = "block_photos";
    private static final String CONTENT_GROUP = "content_group";
    private static final String LANGUAGE = "language";
    private static final String NOTIFICATION_COUNT_TEXT = "notofication_count_text";
    private static final String PUBLIC_INBOX_COUNT_TEXT = "public_inbox_count_text";
    private static final String NOTIFICATIONS_QN_COUNT_TEXT = "notifications_qn_count_text";
    private static final String NOTIFICATIONS_ACTIVITY_COUNT_TEXT = "notification_activity_count_text";
    private static final String FQUESTION = "FQUESTION";
    private static final String FGALLERY = "FGALLERY";
    private static final String FANSWER = "FANSWER" ;
    private static final String ISFIRSTTIMELOCATION = "isfirsttimelocation" ;

    /**
     * Static, so it works with no instance in hand but depends on a constructor having already
     * filled mPrefrence. Returns the text "false" when nothing is stored, so callers compare
     * strings, not booleans.
     */
    public static String getBlockPhotos() {
        return mPrefrence.getString(BLOCK_PHOTOS, "false");
    }

    public void setBlockPhotos(String block) {
        mEditor.putString(BLOCK_PHOTOS, block);
        mEditor.commit();
    }

    /**
     * Static like getBlockPhotos, and it has the same precondition. Returns "green" when no group
     * has been stored.
     */
    public static String getContentGroup() {
        return mPrefrence.getString(CONTENT_GROUP, "green");
    }

    private static final String ISSUGGEST = "suggest";

    /**
     * Writes under the key "suggest"; getIsSuggestCompleted reads the same key and reports false
     * until this has stored true.
     */
    public void setIsSuggestCompleted(boolean loggin) {
        mEditor.putBoolean(ISSUGGEST, loggin);
        mEditor.commit();
    }

    public boolean getIsSuggestCompleted() {
        return mPrefrence.getBoolean(ISSUGGEST, false);
    }

    public void setContentGroup(String block) {
        mEditor.putString(CONTENT_GROUP, block);
        mEditor.commit();
    }

    /**
     * getFirstTime defaults to true, so a fresh install reads true until setFirstTime(false) is
     * committed.
     */
    public void setFirstTime(boolean loggin) {
        mEditor.putBoolean(ISFIRST, loggin);
        mEditor.commit();
    }
    public boolean getFirstTime() {
        return mPrefrence.getBoolean(ISFIRST, true);
    }



    /**
     * The saved draft getters below all default to "", so a value never saved and one saved as an
     * empty string read the same.
     */
    public void setSavedEdiText(String savedEdittextString) {
        mEditor.putString(SAVED_EDITTEXT, savedEdittextString);
        mEditor.commit();
    }
    public String getSavedEdiText() {
        return mPrefrence.getString(SAVED_EDITTEXT, "");
    }

    public void setSavedImage(String savedImageString) {
        mEditor.putString(SAVED_IMAGE, savedImageString);
        mEditor.commit();
    }
    public String getSavedImage() {
        return mPrefrence.getString(SAVED_IMAGE, "");
    }

    public void setSavedURLImage(String savedURLImageString) {
        mEditor.putString(SAVED_URL_IMAGE, savedURLImageString);
        mEditor.commit();
    }
    public String getSavedURLImage() {
        return mPrefrence.getString(SAVED_URL_IMAGE, "");
    }

    /**
     * Writes SAVED_TITLE, the key getSavedTitle reads, despite the different spelling of the two
     * method names.
     */
    public void setSavedTilte(String savedTitleString) {
        mEditor.putString(SAVED_TITLE, savedTitleString);
        mEditor.commit();
    }
    public String getSavedTitle() {
        return mPrefrence.getString(SAVED_TITLE, "");
    }

    /**
     * Pairs with getSavedDomain through SAVED_DOMAIN.
     */
    public void setSaveDomain(String savedDomainString) {
        mEditor.putString(SAVED_DOMAIN, savedDomainString);
        mEditor.commit();
    }
    public String getSavedDomain() {
        return mPrefrence.getString(SAVED_DOMAIN, "");
    }

    public void setSavedDesc(String savedDescString) {
        mEditor.putString(SAVED_DESC, savedDescString);
        mEditor.commit();
    }
    public String getSavedDesc() {
        return mPrefrence.getString(SAVED_DESC, "");
    }


    /**
     * getUserLoggedIn reads false until true has been committed here.
     */
    public void setUserLoggedIn(boolean loggin) {
        mEditor.putBoolean(LOGIN, loggin);
        mEditor.commit();
    }

    public boolean getUserLoggedIn() {
        return mPrefrence.getBoolean(LOGIN, false);
    }
    
    /**
     * getServerUrl returns "" when no URL was stored, so callers must treat an empty result as
     * unset.
     */
    public void setServerUrl(String url) {
        mEditor.putString(SERVERURL, url);
        mEditor.commit();
    }
    
    public String getServerUrl() {
        return mPrefrence.getString(SERVERURL, "");
    }

    /**
     * Pairs with getLoginParserString through the LOGINPARSER key; the getter returns "" when
     * nothing is stored.
     */
    public void setLoinParserString(String url) {
        mEditor.putString(LOGINPARSER, url);
        mEditor.commit();
    }

    public String getLoginParserString() {
        return mPrefrence.getString(LOGINPARSER, "");
    }

    /**
     * The answer, gallery, question, opinion, people, notification and profile flags below all
     * follow one pattern: the getter defaults to true, and storing false marks that screen as
     * already visited.
     */
    public boolean getAnswerLatestFirstTime() {
        return mPrefrence.getBoolean(LATESTFIRSTTIME, true);
    }

    public void setAnswerLatestFirstTime(boolean value) {
        mEditor.putBoolean(LATESTFIRSTTIME, value);
        mEditor.commit();
    }

    public boolean getAnswerFollowingFirstTime() {
        return mPrefrence.getBoolean(FOLLOWINGFIRSTTIME, true);
    }

    public void setAnswerFollowingFirstTime(boolean value) {
        mEditor.putBoolean(FOLLOWINGFIRSTTIME, value);
        mEditor.commit();
    }

    public boolean getAnswerFeaturedFirstTime() {
        return mPrefrence.getBoolean(FEATUREDFIRSTTIME, true);
    }

    public void setAnswerFeaturedFirstTime(boolean value) {
        mEditor.putBoolean(FEATUREDFIRSTTIME, value);
        mEditor.commit();
    }

    public boolean getGallerySelfiesFirstTime() {
        return mPrefrence.getBoolean(GALLERYSELFIES_FIRST, true);
    }

    public void setGallerySelfiesFirstTime(boolean value) {
        mEditor.putBoolean(GALLERYSELFIES_FIRST, value);
        mEditor.commit();
    }

    public boolean getGalleryMemesFirstTime() {
        return mPrefrence.getBoolean(GALLERYMEMES_FIRST, true);
    }

    public void setGalleryMemesFirstTime(boolean value) {
        mEditor.putBoolean(GALLERYMEMES_FIRST, value);
        mEditor.commit();
    }

    public boolean getGalleryFeaturedFirstTime() {
        return mPrefrence.getBoolean(GALLERYFEATURED_FIRST, true);
    }

    public void setGalleryFeaturedFirstTime(boolean value) {
        mEditor.putBoolean(GALLERYFEATURED_FIRST, value);
        mEditor.commit();
    }

    public boolean getQuestionLatestFirstTime() {
        return mPrefrence.getBoolean(QUESTION_LATEST_FIRST, true);
    }

    public void setQuestionLatestFirstTime(boolean value) {
        mEditor.putBoolean(QUESTION_LATEST_FIRST, value);
        mEditor.commit();
    }

    public boolean getQuestionFollowingFirstTime() {
        return mPrefrence.getBoolean(QUESTION_FOLLOWING_FIRST, true);
    }

    public void setQuestionFollowingFirstTime(boolean value) {
        mEditor.putBoolean(QUESTION_FOLLOWING_FIRST, value);
        mEditor.commit();
    }

    public boolean getQuestionFeaturedFirstTime() {
        return mPrefrence.getBoolean(QUESTION_FEATURED_FIRST, true);
    }

    public void setQuestionFeaturedFirstTime(boolean value) {
        mEditor.putBoolean(QUESTION_FEATURED_FIRST, value);
        mEditor.commit();
    }

    public boolean getOpinionsFirstTime() {
        return mPrefrence.getBoolean(OPINION_FIRSTTIME, true);
    }

    public void setOpinionsFirstTime(boolean value) {
        mEditor.putBoolean(OPINION_FIRSTTIME, value);
        mEditor.commit();
    }

    public boolean getPeopleOnlineNowFirstTime() {
        return mPrefrence.getBoolean(PEOPLE_ONLINENOW_FIRST, true);
    }

    public void setPeopleOnlineNowFirstTime(boolean value) {
        mEditor.putBoolean(PEOPLE_ONLINENOW_FIRST, value);
        mEditor.commit();
    }

    public boolean getPeopleFeaturedFirstTime() {
        return mPrefrence.getBoolean(PEOPLE_FEATURED_FIRST, true);
    }

    public void setPeopleFeaturedFirstTime(boolean value) {
        mEditor.putBoolean(PEOPLE_FEATURED_FIRST, value);
        mEditor.commit();
    }

    public boolean getNotifyQuestionFirstTime() {
        return mPrefrence.getBoolean(NOTIFICATION_QUESTION_FIRST, true);
    }

    public void setNotifyQuestionFirstTime(boolean value) {
        mEditor.putBoolean(NOTIFICATION_QUESTION_FIRST, value);
        mEditor.commit();
    }

    public boolean getNotifyActivityFirstTime() {
        return mPrefrence.getBoolean(NOTIFICATION_ACTIVITY_FIRST, true);
    }

    public void setNotifyActivityFirstTime(boolean value) {
        mEditor.putBoolean(NOTIFICATION_ACTIVITY_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserQuestionFirstTime() {
        return mPrefrence.getBoolean(MEUSER_QUESTION_FIRST, true);
    }

    public void setMeuserQuestionFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_QUESTION_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserAnswerFirstTime() {
        return mPrefrence.getBoolean(MEUSER_ANSWER_FIRST, true);
    }

    public void setMeuserAnswerFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_ANSWER_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserGalleryFirstTime() {
        return mPrefrence.getBoolean(MEUSER_GALLERY_FIRST, true);
    }

    public void setMeuserGalleryFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_GALLERY_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserAboutFirstTime() {
        return mPrefrence.getBoolean(MEUSER_ABOUT_FIRST, true);
    }

    public void setMeuserAboutFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_ABOUT_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserFollowerFirstTime() {
        return mPrefrence.getBoolean(MEUSER_FOLLOWER_FIRST, true);
    }

    public void setMeuserFollowerFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_FOLLOWER_FIRST, value);
        mEditor.commit();
    }

    public boolean getMeuserFollowingFirstTime() {
        return mPrefrence.getBoolean(MEUSER_FOLLOWING_FIRST, true);
    }

    public void setMeuserFollowingFirstTime(boolean value) {
        mEditor.putBoolean(MEUSER_FOLLOWING_FIRST, value);
        mEditor.commit();
    }

    public boolean getNotificationActivityAllFirstTime() {
        return mPrefrence.getBoolean(NOTIFICATION_ACTIVITY_ALL, true);
    }

    public void setNotificationActivityAllFirstTime(boolean value) {
        mEditor.putBoolean(NOTIFICATION_ACTIVITY_ALL, value);
        mEditor.commit();
    }

    /**
     * Returns the stored language if one exists; otherwise it returns the system-wide language
     * read from the resources of the "android" package. The fallback is computed on every call,
     * even when a stored value makes it unneeded.
     */
    public String getLanguage() {
        PackageManager pm = c.getPackageManager();
        Resources resources;
        String lang=null;
        try {
            // Fall back to the system locale's language when none is stored
            resources = pm.getResourcesForApplication("android");
            // Locale.getLanguage gives the lowercase language code without the region, e.g. "en"
            // for a system locale of en_US.
            lang = resources.getConfiguration().locale.getLanguage();
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, lang stays null, so with no stored value this method returns
            // null and callers must handle that.
            e.printStackTrace();
        }

        // The stored value wins over the fallback: stored "fr" with a system locale of en_US
        // returns "fr"; nothing stored returns "en".
        return mPrefrence.getString(LANGUAGE, lang);

    }

    /**
     * Whatever string is passed becomes the result of every later getLanguage call, replacing the
     * system fallback.
     */
    public void setLanguage(String locale) {
        mEditor.putString(LANGUAGE, locale);
        mEditor.commit();
    }

    /**
     * The flag is kept as a string, and getIsFirstTimeLocation returns "true" when unset, so
     * callers compare text.
     */
    public void setIsFirstTimeLocation(String is) {
        mEditor.putString(ISFIRSTTIMELOCATION, is);
        mEditor.commit();
    }

    public String getIsFirstTimeLocation() {
        return mPrefrence.getString(ISFIRSTTIMELOCATION, "true");

    }

    public boolean getNotifyRequestFirstTime() {
        return mPrefrence.getBoolean(NOTIFICATION_REQUEST_FIRST, true);
    }

    public void setNotifyRequestFirstTime(boolean value) {
        mEditor.putBoolean(NOTIFICATION_REQUEST_FIRST, value);
        mEditor.commit();
    }

    /**
     * Stored as an int with no range check; getNotificationCountText returns 0 when nothing was
     * saved.
     */
    public void setNotificationCountText(int is) {
        mEditor.putInt(NOTIFICATION_COUNT_TEXT, is);
        mEditor.commit();
    }

    public int getNotificationCountText() {
        return mPrefrence.getInt(NOTIFICATION_COUNT_TEXT, 0);

    }

    /**
     * These service flags are strings that default to "false", like BLOCK_PHOTOS.
     */
    private static final String SERVICE_FACEBOOK ="service_facebook";
    private static final String SERVICE_TWITTER ="service_twitter";
    
    /**
     * Counts here follow the same rule: the stored int is returned as written, or 0 if unset.
     */
    public void setPublicCountText(int is) {
        mEditor.putInt(PUBLIC_INBOX_COUNT_TEXT, is);
        mEditor.commit();
    }

    public int getPublicCountText() {
        return mPrefrence.getInt(PUBLIC_INBOX_COUNT_TEXT, 0);

    }
    /**
     * Pairs with getNotificationsQnCountText through NOTIFICATIONS_QN_COUNT_TEXT.
     */
    public void setNotificaitonsQnCountText(int is) {
        mEditor.putInt(NOTIFICATIONS_QN_COUNT_TEXT, is);
        mEditor.commit();
    }

    public int getNotificationsQnCountText() {
        return mPrefrence.getInt(NOTIFICATIONS_QN_COUNT_TEXT, 0);

    }
    /**
     * Pairs with getNotificationsActCountText through NOTIFICATIONS_ACTIVITY_COUNT_TEXT.
     */
    public void setNotificationsActCountText(int is) {
        mEditor.putInt(NOTIFICATIONS_ACTIVITY_COUNT_TEXT, is);
        mEditor.commit();
    }

    public int getNotificationsActCountText() {
        return mPrefrence.getInt(NOTIFICATIONS_ACTIVITY_COUNT_TEXT, 0);

    }
    /**
     * Returns the text "false" until setserviceFaceBook stores another string.
     */
    public String getserviceFaceBook() {
        return mPrefrence.getString(SERVICE_FACEBOOK, "false");
    }

    public void setserviceFaceBook(String block) {
        mEditor.putString(SERVICE_FACEBOOK, block);
        mEditor.commit();
    }

    /**
     * Returns the text "false" until setserviceTwitter stores another string.
     */
    public String getserviceTwitter() {
        return mPrefrence.getString(SERVICE_TWITTER, "false");
    }

    public void setserviceTwitter(String block) {
        mEditor.putString(SERVICE_TWITTER, block);
        mEditor.commit();
    }

    /**
     * Unlike the first-visit flags, this boolean defaults to false until setIsUserProtected(true)
     * is committed.
     */
    public boolean IsUserProtected() {
        return mPrefrence.getBoolean(ISPROTECTED, false);
    }

    public void setIsUserProtected(boolean value) {
        mEditor.putBoolean(ISPROTECTED, value);
        mEditor.commit();
    }

}
