/*
 * Holds string constants used as action and view labels, for ad banners, photo-upload steps,
 * sponsors, and the conference and event lists. Each value is the literal label text, so editing
 * one changes the label sent by any caller that uses it.
 */
package ws.e2m.nte.utils;

public class GoogleAnalyticsFields {

    public final static String ACTION_BANNER = "AdBanner";


    public final static String View_Upload_Photos_Begins = "Upload Photos Begins";

    public final static String View_Choose_colour = "Choose colour";


    public final static String View_Choose_Template = "Choose Template";

    public final static String View_Adjust_Image = "Adjust Image";

    public final static String View_ImageUploadingDone = "Image uploading successfull";

    // sponsors
    public final static String ACTION_SPONSOR ="SPONSOR";

    public final static String View_Conference_List = "Conference List";

    public final static String View_Event_List = "Event List";

}
