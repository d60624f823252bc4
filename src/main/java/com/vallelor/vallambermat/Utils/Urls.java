/*
 * Holds the server endpoints the app calls as static string constants, each built by appending a
 * path under mobile_api/ to the base address Ip, plus a helper that switches the app's locale.
 * Most entries are complete URLs. Some end in a query parameter that still needs a value, and two
 * are folders to which a file name is appended. setAppLocale reads a language code stored through
 * SharedStore under "mylan" and applies it to the Resources of the given Context.
 */
package com.vallelor.vallambermat.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Urls {
    /**
     * Base address for every endpoint below; changing it moves all of them. The JVM system property
     * "vallambermat.server" sets it (e.g. http://127.0.0.1:8080/ for the stub back end).
     */
    public static final String Ip = System.getProperty("vallambermat.server", "https://www.app-host.example/");
    /**
     * Every constant here is concatenated once when the class initialises, so Ip and all URLs are
     * fixed at that moment, and setting the system property afterwards changes none of them.
     */
    public static final String Cast1 = Ip+"mobile_api/cast1spinner.php";
    /**
     * Cast2 to Cast5 and the other cast-filtered URLs end with a parameter name, an equals sign
     * and an opening single quote, so each is usable only after the caller appends a value for
     * that parameter.
     */
    public static final String Cast2 = Ip+"mobile_api/cast2spinner.php?cast1='";
    public static final String Cast3 = Ip+"mobile_api/cast3spinner.php?cast2='";
    public static final String Cast4 = Ip+"mobile_api/cast4spinner.php?cast3='";
    public static final String Cast5 = Ip+"mobile_api/cast5spinner.php?cast4='";
    public static final String CastCity = Ip+"mobile_api/cast_city.php?cast='";
    public static final String CastKelai = Ip+"mobile_api/cast_kelai.php?cast='";
    public static final String CastGod = Ip+"mobile_api/cast_god.php?cast='";
    public static final String CastWgod = Ip+"mobile_api/cast_wgod.php?cast='";
    public static final String CastFamily = Ip+"mobile_api/cast_family.php?cast='";
    /**
     * Unlike CastGod, CastWgod and CastFamily above, these three take no query parameter and are
     * complete as they stand.
     */
    public static final String God = Ip+"mobile_api/godspinner.php";
    public static final String WGod = Ip+"mobile_api/wgodspinner.php";
    public static final String FamilyName = Ip+"mobile_api/familynamespinner.php";

    public static final String RegisterOne = Ip+"mobile_api/registerone.php";
    public static final String RegisterTwo = Ip+"mobile_api/registertwo.php";
    public static final String RegisterThree = Ip+"mobile_api/registerthree.php";
    public static final String RegisterHoro = Ip+"mobile_api/regesterhoro.php";
    public static final String Login = Ip+"mobile_api/login.php";
    public static final String PackageList = Ip+"mobile_api/packlist.php";
    public static final String Matchlist = Ip+"mobile_api/matchlist.php";
    public static final String Shortlist = Ip+"mobile_api/shortlist.php";
    public static final String ShortlistProfile = Ip+"mobile_api/shortlistprofile.php";
    public static final String ShortlistDelete = Ip+"mobile_api/shortlistdelete.php";
    public static final String MessageList = Ip+"mobile_api/messagelist.php";
    public static final String Likes = Ip+"mobile_api/likes.php";
    public static final String MsgSent = Ip+"mobile_api/messagesent.php";
    public static final String Reply = Ip+"mobile_api/reply.php";
    public static final String BuyList = Ip+"mobile_api/buylist.php";
    public static final String AddPayment = Ip+"mobile_api/payments.php";
    public static final String Check_only_point = Ip+"mobile_api/check_only_point.php";
    public static final String ReduceProfileCount = Ip+"mobile_api/reduceprofile.php";
    public static final String Inbox = Ip+"mobile_api/inbox.php";
    public static final String Upcast = Ip+"mobile_api/upcast.php";
    public static final String Upeducation = Ip+"mobile_api/upeducation.php";
    public static final String Uppersonal = Ip+"mobile_api/uppersonal.php";
    public static final String Upfamily = Ip+"mobile_api/upfamily.php";
    public static final String Upcontact = Ip+"mobile_api/upcontact.php";
    public static final String Ads = Ip+"mobile_api/ads.php";
    /**
     * A folder rather than a script, so a file name must be appended to form an image address.
     */
    public static final String Ad_image_location = Ip+"mobile_api/gallery/";
    public static final String Success = Ip+"mobile_api/home_success.php";
    public static final String ChangeImage = Ip+"mobile_api/changeimage.php";
    public static final String Searchlist = Ip+"mobile_api/search_list.php";
    public static final String men_list = Ip+"mobile_api/home_men.php";
    public static final String Women_list = Ip+"mobile_api/home_women.php";
    public static final String Adlist = Ip+"mobile_api/adlist.php";
    public static final String ReplyList = Ip+"mobile_api/answerlist.php";
    public static final String LikeList = Ip+"mobile_api/likelist.php";
    public static final String UPhoro = Ip+"mobile_api/uphoro.php";
    public static final String Success_rate = Ip+"mobile_api/successrate.php";
    public static final String LogCheck = Ip+"mobile_api/logcheck.php";
    public static final String Home_fav = Ip+"mobile_api/home_fav.php";
    public static final String Profile_list = Ip+"mobile_api/profile_list.php";
    /**
     * Folder prefix for profile pictures; men_Recycleview appends each entry's image file name to
     * it before handing the address to Glide.
     */
    public static final String profile_image = Ip+"mobile_api/profilepic/";
    public static final String UserLogin = Ip+"mobile_api/userlogin.php";
    /**
     * View_profile and View_horo end in "id=" with no quote, so the id is appended directly.
     */
    public static final String View_profile = Ip+"mobile_api/view_profile.php?id=";
    public static final String View_horo = Ip+"mobile_api/view_horo.php?id=";
    public static final String conform_profile = Ip+"mobile_api/check_point.php";








    /**
     * Reads the code stored under "mylan", lowercases it and makes it the locale of this Context's
     * Resources configuration. If nothing was ever stored, SharedStore returns "0", and that
     * string becomes the language code.
     */
    public static void setAppLocale(Context context) {
        String lanStored = SharedStore.GetString(context, "mylan");
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17 on, while older releases expose only the public locale
        // field, so the else branch assigns that field directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lanStored.toLowerCase())); // API 17+ only.
        }
        else{
            conf.locale = new Locale(lanStored.toLowerCase());
        }
        // Pushes the changed configuration into the Resources, so lookups made through them
        // afterwards use the new locale, while text already on screen is not reloaded by this
        // call.
        res.updateConfiguration(conf, dm);
    }
}
