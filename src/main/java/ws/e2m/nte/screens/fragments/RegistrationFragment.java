/*
 * Shows the registration form and submits it, either as a direct sign-up with a typed password or
 * as a social sign-up prefilled from the fragment arguments. The sign-up click checks the fields
 * in a fixed order, hides the keyboard and runs a RegistrationTask whose callback stores the
 * UserRegistrationResult, saves the email and, for code "5", the login and user rows. It then
 * calls handleLoginFlow, which first starts a background upload of the GCM registration id. After
 * that it picks the next screen from the static UtilClass.LoginFrom and the result code. branding
 * colours the header and decides whether the sliding-menu button is shown.
 */
package ws.e2m.nte.screens.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.SecureRandom;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.DoNeed;
import ws.e2m.nte.utils.RegistrationTask;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.nte.utils.soapcalls.wsresponse.UserRegistrationResult;

/**
 * The screen that sets UtilClass.LoginFrom before opening this one decides where handleLoginFlow
 * and branding lead, so that field must be set first.
 */
public class RegistrationFragment extends Fragment implements ChangeBrand {
    /**
     * Singleton state read and written across screens: userid, GCMregid, currentevents, isTablet,
     * preferences and the database helper.
     */
    UtilClass utill = UtilClass.getInstance();
    private Button btnsignup;
    private EditText id_txt_email, id_txt_password, id_txt_firstname,
            id_txt_lastname;
    private RelativeLayout id_rellay5_view, id_rellay6;
    private UserRegistrationResult lresult1;
    private WebView webView;
    private LoginResult lresult_e2m;
    private TextView website;
    /**
     * Each value starts as "", so a missing or null argument reaches the social request as an
     * empty string.
     */
    String title = "", socialID = "", channel = "", countryID = "", uiImage = "";
    /**
     * Replaced by getArguments() in onCreateView. From then on null means direct sign-up, and any
     * non-null bundle, even an empty one, means social sign-up.
     */
    Bundle bundle = new Bundle();
    /**
     * Written by the upload thread in sendRegistrationIdToBackend once genCall has returned.
     */
    String sent = "";

    public RegistrationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.social_login_signup, container,
                false);

        ((TextView) view.findViewById(R.id.txt_topHeading))
                .setText("Registration");

        id_txt_email = (EditText) view.findViewById(R.id.id_txt_email);
        id_txt_password = (EditText) view.findViewById(R.id.id_txt_password);
        id_txt_password.setTypeface(Typeface.DEFAULT_BOLD);
        id_txt_firstname = (EditText) view.findViewById(R.id.id_txt_firstname);
        id_txt_lastname = (EditText) view.findViewById(R.id.id_txt_lastname);
        id_rellay5_view = (RelativeLayout) view.findViewById(R.id.id_rellay5_view);
        id_rellay6 = (RelativeLayout) view.findViewById(R.id.id_rellay6);
        // Reassigns the field, dropping the initial empty Bundle, so the later null checks test
        // only whether arguments were passed.
        bundle = getArguments();
        if(bundle != null) {
            // A key that maps to null fails the second test and leaves the field or text box
            // unchanged.
            if(bundle.containsKey("EMAIL") && bundle.getString("EMAIL") != null)
                id_txt_email.setText(bundle.getString("EMAIL"));
            if(bundle.containsKey("FNAME") && bundle.getString("FNAME") != null)
                id_txt_firstname.setText(bundle.getString("FNAME"));
            if(bundle.containsKey("LNAME") && bundle.getString("LNAME") != null)
                id_txt_lastname.setText(bundle.getString("LNAME"));
            if(bundle.containsKey("TITLE") && bundle.getString("TITLE") != null)
                title = bundle.getString("TITLE");
            if(bundle.containsKey("SOCIALID") && bundle.getString("SOCIALID") != null)
                socialID = bundle.getString("SOCIALID");
            if(bundle.containsKey("CHANNEL") && bundle.getString("CHANNEL") != null)
                channel = bundle.getString("CHANNEL");
            if(bundle.containsKey("COUNTRYID") && bundle.getString("COUNTRYID") != null)
                countryID = bundle.getString("COUNTRYID");
            if(bundle.containsKey("UIMAGE") && bundle.getString("UIMAGE") != null)
                uiImage = bundle.getString("UIMAGE");
        }
        // Direct sign-up shows the password fields; social sign-up hides them
        if(bundle == null) {
            id_rellay5_view.setVisibility(View.VISIBLE);
            id_rellay6.setVisibility(View.VISIBLE);
        } else {
            id_rellay5_view.setVisibility(View.GONE);
            id_rellay6.setVisibility(View.GONE);
        }
        btnsignup = (Button) view.findViewById(R.id.btnsignup);
        // The click handler works only from the current text of the boxes, so a prefilled value
        // that the user edits is sent as edited.
        btnsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                System.out.println("Inside button clicked");
                // Checks run in order and show one toast per click: email blank, password blank
                // (only while its row is visible), first name, last name, then email format. A
                // blank first name with a bad email reports the first name.
                if (id_txt_email.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(),
                            "Email field cannot left blank",
                            Toast.LENGTH_SHORT).show();
                } else if (id_rellay6.getVisibility() == View.VISIBLE && id_txt_password.getText().toString().trim().length() == 0) {
                    System.out
                            .println("Inside id text"
                                    + (id_txt_password.getVisibility() == View.VISIBLE));
                    Toast.makeText(getActivity(),
                            "Password field cannot left blank",
                            Toast.LENGTH_SHORT).show();
                } else if (id_txt_firstname.getText().toString().trim()
                        .length() == 0) {
                    Toast.makeText(getActivity(),
                            "First name cannot left blank", Toast.LENGTH_SHORT)
                            .show();
                } else if (id_txt_lastname.getText().toString().trim()
                        .length() == 0) {
                    Toast.makeText(getActivity(), "Last name cannot left blank",
                            Toast.LENGTH_SHORT).show();
                } else if (!UtilClass.emailValidation(id_txt_email.getText()
                        .toString())) {
                    Toast.makeText(getActivity(), "Invalid email address",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // The keyboard is hidden before the task starts, so it is already closed when
                    // the callback's toasts and navigation run.
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The task is built before the request, and the DoNeed callback holds all
                    // handling of the server result.
                    RegistrationTask r = new RegistrationTask(getActivity(),
                            new DoNeed() {

                                @Override
                                public void doneed(Object result) {
                                    // Only a UserRegistrationResult replaces lresult1. Any other object
                                    // leaves the previous value in place.
                                    if (result instanceof UserRegistrationResult) {
                                        // lresult1 is a field, so handleLoginFlow reads the same
                                        // result through it.
                                        lresult1 = (UserRegistrationResult) result;
                                    }

                                    System.out.println("REG frag>> lresult1: "
                                            + lresult1.toString());

                                    // The server's Message is shown for every outcome, before the
                                    // success test below.
                                    Toast.makeText(getActivity(),
                                            lresult1.Message,
                                            Toast.LENGTH_LONG).show();

                                    // A code of "0" counts as failure and ends with the "Login
                                    // failed" toast. Any other code saves the email and goes on to
                                    // handleLoginFlow.
                                    if (lresult1 != null
                                            && !lresult1.IsSuccess.equals("0")) {
                                        utill.SavePreferences(
                                                "USEREMAIL",
                                                id_txt_email.getText()
                                                        .toString().trim(),
                                                getActivity());

                                        System.out
                                                .println("reg 1 USEREMAIL: "
                                                        + utill.LoadPreferences(
                                                        "USEREMAIL",
                                                        getActivity()));

                                        // Only code "5" writes to the database. Each insert has
                                        // its own try, so a failure saving the login result still
                                        // lets the user-info insert run, and both failures show
                                        // the same toast.
                                        if (lresult1.IsSuccess.equals("5")) {
                                            try {
                                                utill.getMyDbHelper()
                                                        .insertLoginResult(
                                                                lresult1);
                                                // Stores whatever utill.userid holds at this point
                                                // under "logininfo".
                                                utill.SavePreferences("logininfo", utill.userid, getActivity());
                                                System.out
                                                        .println("reg 1 LoginInformation: "
                                                                + utill.LoadPreferences(
                                                                "logininfo",
                                                                getActivity()));
                                            } catch (Exception e) {
                                                Toast.makeText(getActivity(),
                                                        "Error occured during saving user information",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                                System.out.println("reg excptn>>");
                                                e.printStackTrace();
                                            }
                                            try {
                                                utill.getMyDbHelper().insertUserInfo(
                                                        lresult1.UserID, lresult1.getContentValuesForUserInfo());
                                            } catch (Exception e) {
                                                Toast.makeText(
                                                        getActivity(),
                                                        "Error occured during saving user information",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                                System.out
                                                        .println("reg excptn>>");
                                                e.printStackTrace();
                                            }
                                        }

                                        // Runs for every non-"0" code, including "5" after a
                                        // failed database write.
                                        handleLoginFlow();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                "Login failed",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    // Direct sign-up sends the typed password, channel "Direct", empty title,
                    // image and social id, and country "237". Social sign-up sends a random
                    // password, because the password row is hidden, plus the title, channel,
                    // country, image and social id taken from the arguments.
                    if(bundle == null)
                        r.execute(new UserRegistrationRequest(id_txt_email.getText().toString(),
                            id_txt_password.getText().toString(), "Direct", "",
                            id_txt_firstname.getText().toString(), id_txt_lastname.getText()
                            .toString(), "237", "", ""));
                    else
                        r.execute(new UserRegistrationRequest(id_txt_email.getText().toString(),
                                generateSocialPassword(), channel, title,
                                id_txt_firstname.getText().toString(), id_txt_lastname.getText()
                                .toString(), countryID, uiImage, socialID));
                }

            }
        });

        branding(view);
        return view;
    }

    /**
     * BigInteger(130, SecureRandom) is uniform over 0 to 2^130−1. toString(32) writes it with the
     * digits 0–9 and a–v, five bits per digit, so at most 26 characters (130 / 5), fewer when the
     * high bits are zero.
     */
    private static String generateSocialPassword() {
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Always starts the GCM upload first, then matches LoginFrom case-insensitively in a fixed
     * order, so the first matching branch wins. Some branches clear LoginFrom and some leave it
     * set. Reads lresult1, so it must run after the callback has stored a result.
     */
    public void handleLoginFlow() {
        sendRegistrationIdToBackend();
        // Inside this branch LoginFrom is non-empty, so the inner test reduces to the result code:
        // "1" goes back one step, "5" or "3" goes back twice, and any other code does nothing.
        if (UtilClass.LoginFrom
                .equalsIgnoreCase("SocialInbox")) {
            if (UtilClass.LoginFrom.length() == 0
                    || (UtilClass.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1"))) {
                ((MainSliding_Activity) getActivity()).onBackPressed();
            } else if (UtilClass.LoginFrom.length() > 0
                    && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess
                    .equals("3"))) {
                ((MainSliding_Activity) getActivity()).onDoubleBackPressed();
                // On a tablet, after the double back, the social stack is reset to a single blank
                // fragment before the next fragment is started. This branch starts another blank
                // fragment without adding it to the back stack, going by the false flag.
                if (utill.isTablet) {
                    ((MainSliding_Activity) getActivity()).socialStack.clear();
                    ((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
                    UtilClass.getInstance().startFragment(this,
                            new BlankAppFragment(""), false);
                }
            }
        } else if (UtilClass.LoginFrom.equalsIgnoreCase("NewTopic")) {
            // The same code test as the SocialInbox branch. On a tablet it opens a new blog
            // fragment instead, with the flag set to true.
            if (UtilClass.LoginFrom.length() == 0
                    || (UtilClass.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1"))) {
                ((MainSliding_Activity) getActivity()).onBackPressed();
            } else if (UtilClass.LoginFrom.length() > 0
                    && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess
                    .equals("3"))) {
                ((MainSliding_Activity) getActivity()).onDoubleBackPressed();
                if (utill.isTablet) {
                    ((MainSliding_Activity) getActivity()).socialStack.clear();
                    ((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
                    UtilClass.getInstance().startFragment(this,
                            new Social_BlognewFragment(), true);
                }
            }
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("Social_PostD_NewComment")) {
            // The same code test again. On a tablet it opens a SocialInboxDetailFragment with the
            // flag set to true.
            if (UtilClass.LoginFrom.length() == 0
                    || (UtilClass.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1"))) {
                ((MainSliding_Activity) getActivity()).onBackPressed();
            } else if (UtilClass.LoginFrom.length() > 0
                    && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess
                    .equals("3"))) {
                ((MainSliding_Activity) getActivity()).onDoubleBackPressed();
                if (utill.isTablet) {
                    ((MainSliding_Activity) getActivity()).socialStack.clear();
                    ((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
                    UtilClass.getInstance().startFragment(this,
                            new SocialInboxDetailFragment(), true);
                }
            }
        } else if (UtilClass.LoginFrom.equalsIgnoreCase("CheckedIn")) {
            // LoginFrom is cleared before the menu action runs, so a later login from that action
            // does not route back here. The conference and attendee branches below go back but
            // leave LoginFrom set.
            UtilClass.LoginFrom = "";
            ((MainSliding_Activity) getActivity()).onOptionsItemSelected(22);
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("ConferenceD_DoMore")
                || UtilClass.LoginFrom
                .equalsIgnoreCase("ConferenceD_CheckIn")) {
            ((MainSliding_Activity) getActivity()).onBackPressed();
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("AttendeeD_Msg")) {
            ((MainSliding_Activity) getActivity()).onBackPressed();
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("VOTE")) {
            // Cleared first, like the CheckedIn branch, then the menu action for this entry point
            // runs.
            UtilClass.LoginFrom = "";
            ((MainSliding_Activity) getActivity()).onOptionsItemSelected(17);
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("RATE")) {
            // Cleared first, then the menu action for this entry point runs.
            UtilClass.LoginFrom = "";
            ((MainSliding_Activity) getActivity()).onOptionsItemSelected(18);
        } else if (UtilClass.LoginFrom
                .equalsIgnoreCase("QA_EVENT")) {
            // QA_EVENT and QA_SESSION lead to the same menu action.
            UtilClass.LoginFrom = "";
            ((MainSliding_Activity) getActivity()).onOptionsItemSelected(12);
        } else if (UtilClass.LoginFrom.equalsIgnoreCase("QA_SESSION")) {
            // Cleared first, then the same menu action as QA_EVENT runs.
            UtilClass.LoginFrom = "";
            ((MainSliding_Activity) getActivity()).onOptionsItemSelected(12);
        } else if (UtilClass.LoginFrom.equalsIgnoreCase("MyAccount")
                && !utill.userid.equalsIgnoreCase("0")) {
            // Reached only when LoginFrom is "MyAccount" and userid is not "0". MyAccount with
            // userid "0" falls through to the last branch.
            UtilClass.LoginFrom = "";
            utill.startFragment(getActivity(),
                    new MyAccountFragmentNew(), false);
        } else if (UtilClass.LoginFrom.equalsIgnoreCase("")
                && !utill.userid.equalsIgnoreCase("0")) {
            // An empty LoginFrom with userid "0" skips this and reaches the last branch, which
            // goes back only for codes "1", "3" or "6". Any other code leaves this screen in
            // place.
            UtilClass.LoginFrom = "";
            utill.startFragment(getActivity(),
                    new MyAccountFragmentNew(), false);
        } else if (utill.userid.equalsIgnoreCase("0")
                && (lresult1.IsSuccess
                .equalsIgnoreCase("1")
                || lresult1.IsSuccess
                .equalsIgnoreCase("3") || lresult1.IsSuccess
                .equalsIgnoreCase("6"))) {
            ((MainSliding_Activity) getActivity()).onBackPressed();
        }
    }

    /**
     * Sends the GCM registration id to the backend on a background thread.
     */
    private void sendRegistrationIdToBackend() {
        // Nothing is uploaded when no GCM id is held. The log line below runs either way.
        if (utill.GCMregid.length() > 0) {
            // Read here: once this screen moves on, getActivity() is null on the thread.
            final String deviceId = utill.getIMEI(getActivity());
            // utill.userid and utill.GCMregid are read when the thread runs, not when it is
            // created, so they reflect any change made in between.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    WebserviceCall service = new WebserviceCall();
                    service
                            .genCall(
                                    WebServiceMethod.AddEditDeviceInfo,
                                    AddEditDeviceInfoResponse.class,
                                    new RequestAddEditDeviceInfo(utill.userid, deviceId,
                                            utill.GCMregid, "1"));
                    // Set once genCall returns, whatever the response holds.
                    sent = "Successfully sent to backend";
                }
            });
            t.start();
        }
        System.out.println("sendTo backend regid: " + utill.GCMregid);
    }

    @Override
    public void branding(View view) {
        // The header colour comes from the branding of utill.currentevents, so that event must be
        // loaded before this view is built.
        EventBranding ev = utill.currentevents.Branding;

        view.findViewById(R.id.include_header).setBackgroundColor(
                ev.getTopBar());
        ImageView btn_sliding = (ImageView) view
                .findViewById(R.id.btn_sliding);

        // On a tablet the menu button is shown and wired only for the listed LoginFrom values. On
        // a phone it always is. For any other tablet case this method leaves the button's
        // visibility and listener as they were.
        if (utill.isTablet
                && (UtilClass.LoginFrom.equalsIgnoreCase("")
                || UtilClass.LoginFrom.equalsIgnoreCase("CheckedIn")
                || UtilClass.LoginFrom.equalsIgnoreCase("VOTE")
                || UtilClass.LoginFrom.equalsIgnoreCase("RATE")
                || UtilClass.LoginFrom.equalsIgnoreCase("QA_EVENT") || UtilClass.LoginFrom
                .equalsIgnoreCase("QA_SESSION"))) {
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        } else if (!utill.isTablet) {
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        }
    }

}
