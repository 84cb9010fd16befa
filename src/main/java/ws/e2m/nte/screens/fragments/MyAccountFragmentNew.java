/*
 * Shows the signed-in user's account as a read-only screen and offers logout. onCreateView
 * inflates the layout and hands it to createScreen. createScreen fills the text fields and three
 * toggles from the user record on the shared UtilClass, picks the profile picture in setUserImage
 * and then applies event branding. Editing is left to MyAccountFragmentEdit, opened from the
 * header button. Logout asks for confirmation, then clears bookmarks, the stored login row, saved
 * preferences and the in-memory user before returning to SignInActivity.
 */
package ws.e2m.nte.screens.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ws.e2m.nte.R;
import ws.e2m.nte.models.Country;
import ws.e2m.nte.models.CountryList;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.SignInActivity;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.wsresponse.UpdateUserResult;

public class MyAccountFragmentNew extends Fragment implements ChangeBrand {

    private ImageView btn_right ,btn_left;
    /**
     * Every screen reads the same user, event and image-path data from this shared instance, so
     * the logout cleanup below is seen by the rest of the app.
     */
    private UtilClass utill = UtilClass.getInstance(false);
    private CountryList countrylist = null;
    private String currentPath = "", path = "";
    Country contry;

    private ImageView usr_img;

    private EditText f_name, l_name, c_name, dsg_name,
            comp_name, prof;
    private boolean isPicChanged, picDirty, taken, firmDirty,
            cameraclick;
    private Dialog dview;

    private Bitmap bitmap;

    public byte[] byteArray;
    public String b64Str = "";
    protected ProgressDialog dialog;

    protected Handler handler;

    public UpdateUserResult updusrres;

    private ToggleButton toggle_phone, toggle_email, toggle_msg;
    private boolean isPhone, isEmail, isMsg;
    View view;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countrylist = new CountryList(getActivity());
    }

    public static final int CAMERA_REQUEST = 1888;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("MyAccountFragmentNew","MyAccountFragmentNew");
        // Prints the stored login record for the current userid to standard output each time the
        // view is created.
        System.out.println("MyAcc>>LoGGED in>>"+UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid));
        // The inflated view is stored in the field before createScreen runs, because createScreen
        // ends by passing this field to branding; swapping these two lines would hand branding a
        // null view.
        view = inflater.inflate(R.layout.myaccount, container, false);
        createScreen(view);
        return view;
    }

    private void createScreen(View convertView) {
        // When the fragment is detached nothing is looked up or filled, and the inflated view is
        // returned as it came from the layout.
        if (getActivity() != null) {
            ((TextView) convertView.findViewById(R.id.txt_topHeading))
                    .setText("My Account");
            btn_right = (ImageView) convertView.findViewById(R.id.btn_right);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setBackgroundResource(R.drawable.btnedit);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This screen never writes user data itself; changes are made on
                    // MyAccountFragmentEdit.
                    utill.startFragment(getActivity(), new MyAccountFragmentEdit(), false);
                }
            });

            convertView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             doLogout();
                                                                         }
                                                                     }
            );

            // A toggle shows checked when its matching "Disabled" string is "false" (case
            // ignored), so checked means the channel is enabled; "true" or any other text leaves
            // it unchecked.
            toggle_phone = (ToggleButton) convertView.findViewById(R.id.toggle_phone);
            toggle_phone.setChecked(utill.userInfo.IsPhoneNoDisabled.equalsIgnoreCase("false"));
            toggle_email = (ToggleButton) convertView.findViewById(R.id.toggle_email);
            toggle_email.setChecked(utill.userInfo.IsEmailDisabled.equalsIgnoreCase("false"));
            toggle_msg = (ToggleButton) convertView.findViewById(R.id.toggle_msg);
            toggle_msg.setChecked(utill.userInfo.IsMessagingDisabled.equalsIgnoreCase("false"));

            // With focus and clicks turned off, the toggles only display the stored state and
            // cannot be flipped here.
            toggle_phone.setFocusable(false);
            toggle_email.setFocusable(false);
            toggle_msg.setFocusable(false);

            toggle_phone.setClickable(false);
            toggle_email.setClickable(false);
            toggle_msg.setClickable(false);




            f_name = (EditText) convertView.findViewById(R.id.f_name);
            l_name = (EditText) convertView.findViewById(R.id.l_name);
            c_name = (EditText) convertView.findViewById(R.id.c_name);
            dsg_name = (EditText) convertView.findViewById(R.id.dsg_name);
            comp_name = (EditText) convertView
                    .findViewById(R.id.comp_name);
            prof = (EditText) convertView.findViewById(R.id.prof);
            usr_img = (ImageView) convertView.findViewById(R.id.usr_img);

            // Name, contact number, designation and company are trimmed before display, while the
            // profile text is shown exactly as stored.
            f_name.setText(utill.userInfo.FirstName.trim());
            l_name.setText(utill.userInfo.LastName.trim());
            c_name.setText(utill.userInfo.ContactNo.trim());
            dsg_name.setText(utill.userInfo.Designation.trim());
            comp_name.setText(utill.userInfo.Company.trim());
            prof.setText(utill.userInfo.Profile);
            // Focus is removed from every field and the image so the screen stays read-only.
            f_name.setFocusable(false);
            l_name.setFocusable(false);
            c_name.setFocusable(false);
            dsg_name.setFocusable(false);
            comp_name.setFocusable(false);
            prof.setFocusable(false);
            usr_img.setFocusable(false);
            setUserImage();
            branding(view);
        }

    }

    /**
     * A non-empty currentImagePath wins and the file at that path is decoded and shown. Otherwise,
     * while neither isPicChanged nor taken is set, the user record's bitmap is shown, or the
     * noimage_big drawable when that bitmap is null. Both flags start false.
     */
    private void setUserImage() {
        if (utill.currentImagePath.length() > 0) {
            usr_img.setImageBitmap(BitmapFactory
                    .decodeFile(utill.currentImagePath));
            usr_img.refreshDrawableState();
        } else {
            if (!isPicChanged && !taken) {
                if (utill.userInfo.getUserImageBitmap() != null) {
                    try {
                        usr_img.setImageBitmap(utill.userInfo
                                .getUserImageBitmap());

                    } catch (Exception ex) {
                        // A failure while setting the bitmap is shown to the user as a short toast
                        // with the exception message instead of ending the screen.
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } else {

                    usr_img.setImageResource(R.drawable.noimage_big);
                }
            }
        }
    }

    /**
     * A new confirmation dialog is built on each call; "Yes" runs the cleanup below and "No" only
     * dismisses the dialog.
     */
    private void doLogout() {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("NTE Rally 2014");
        alertDialog.setMessage("Do you want to logout?");
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Bookmarks are reset on every delegate and exhibitor row, so the next user
                    // signing in starts with none.
                    utill.getMyDbHelper().ExecuteRequest(
                            " UPDATE DelegateTab SET bookmarked = 'false'");
                    utill.getMyDbHelper().ExecuteRequest(
                            " UPDATE ExhibitorTab SET bookmarked = 'false'");
                    utill.getMyDbHelper().deleteRowFromAllTable("LoginResult");
                    // The saved email and login info are overwritten with empty strings rather
                    // than removed.
                    utill.SavePreferences("USEREMAIL", "",
                            getActivity());
                    utill.SavePreferences("logininfo", "",
                            getActivity());
                    // userid "0" marks that no user is signed in. The image path is emptied so
                    // setUserImage cannot show the previous user's picture.
                    utill.userid = "0";
                    utill.userInfo.clear();
                    utill.currentImagePath = "";
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so even when a database or preference step throws, the
                    // user still gets the toast and is sent to sign-in; the exception is only
                    // printed.
                    Toast.makeText(getActivity(), "You have been successfully logged out", Toast.LENGTH_SHORT).show();
                    endActivity();
                }

            }
        });

        alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (!alertDialog.isShowing()) {
            {
                alertDialog.show();
            }

        }
    }

    /**
     * Clears the static LoggedIn flag, starts SignInActivity and finishes the host activity so
     * Back does not return to the account screen. The fragment must still be attached, since
     * getActivity() is used three times.
     */
    private void endActivity() {
        UtilClass.LoggedIn = false;
        getActivity().startActivity(new Intent(
                getActivity(), SignInActivity.class));
        getActivity().finish();
    }

    /**
     * Colors the header with the current event's top-bar color and makes the sliding button toggle
     * the host's side menu. The cast in the click handler requires the host to be
     * MainSliding_Activity.
     */
    @Override
    public void branding(View v){
        EventBranding ev  = utill.currentevents.Branding;
        v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

        final ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
        btn_sliding.setVisibility(View.VISIBLE);
        btn_sliding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainSliding_Activity) getActivity()).sm
                        .toggle();

            }
        });

    }

}
