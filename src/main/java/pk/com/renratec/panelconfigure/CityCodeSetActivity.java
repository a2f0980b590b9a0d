package pk.com.renratec.panelconfigure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pk.com.renratec.panelconfigure.dialogs.ConfirmDialog;
import pk.com.renratec.panelconfigure.dialogs.DeviceConnection;
import pk.com.renratec.panelconfigure.prefs.CityPreferences;

/**
 * Activity to take the input of the city code, from the user
 * and set it to the Master Panel.
 * <p>
 * It also has a Spinner containing the calculation methods to choose from
 */
public class CityCodeSetActivity extends AppCompatActivity {

    /**
     * Variable containing the default values
     * which will be used if one of the EditText
     * is empty
     */
    private String defaultCode1 = "0", defaultCode2 = "0",
            defaultCode3 = "0", defaultCode4 = "0";
    /**
     * EditText each to receive input of number from user
     */
    private EditText etCode1, etCode2, etCode3, etCode4;

    /**
     * Spinner with the calculation methods
     */
    private Spinner calcMethodSpinner;

    /**
     * TextView to show the connection status
     */
    private TextView statusText;


    /**
     * Shows and hides the progress indicator around sending.
     */
    public DeviceConnection deviceConnection;


    /**
     * Custom confirm dialog box appeared before action
     * is performed.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Focus change listener for the etCode1
     * Clears the field on focus and restores the previous
     * value if it is left empty.
     *
     * @param v           View whose focus is changed
     * @param hasFocus    value representing whether has focus
     *                    or not
     */
    private void onCode1FocusChange(View v, boolean hasFocus) {
        // Gaining focus stashes the current digit and blanks the field; leaving it empty restores
        // that digit. With "5" shown, focusing and leaving without typing puts "5" back.
        if (hasFocus) {
            defaultCode1 = etCode1.getText().toString();
            etCode1.setText("");
        } else {
            if (etCode1.getText().length() < 1)
                etCode1.setText(defaultCode1);
        }
    }

    /**
     * Focus change listener for the etCode2
     *
     * @param v           View whose focus is changed
     * @param hasFocus    value representing whether has focus
     *                    or not
     */
    private void onCode2FocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            defaultCode2 = etCode2.getText().toString();
            etCode2.setText("");
        } else {
            if (etCode2.getText().length() < 1)
                etCode2.setText(defaultCode2);
        }
    }

    /**
     * Focus change listener for the etCode3
     * Clears the field on focus and restores the previous
     * value if it is left empty.
     *
     * @param v           View whose focus is changed
     * @param hasFocus    value representing whether has focus
     *                    or not
     */
    private void onCode3FocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            defaultCode3 = etCode3.getText().toString();
            etCode3.setText("");
        } else {
            if (etCode3.getText().length() < 1)
                etCode3.setText(defaultCode3);
        }
    }

    /**
     * Focus change listener for the etCode4
     *
     * @param v           View whose focus is changed
     * @param hasFocus    value representing whether has focus
     *                    or not
     */
    private void onCode4FocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            defaultCode4 = etCode4.getText().toString();
            etCode4.setText("");
        } else {
            if (etCode4.getText().length() < 1)
                etCode4.setText(defaultCode4);
        }
    }

    /**
     * Shows the title only when the theme supplies an action bar; otherwise nothing happens.
     */
    private void setupToolbar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set CityCode");
        }
    }

    /**
     * Bind views with their respective variables
     */
    private void bindViews() {
        etCode1 = findViewById(R.id.etxt1_city_code);
        etCode2 = findViewById(R.id.etxt2_city_code);
        etCode3 = findViewById(R.id.etxt3_city_code);
        etCode4 = findViewById(R.id.etxt4_city_code);

        calcMethodSpinner = findViewById(R.id.sp_calc_methods);

        statusText = findViewById(R.id.txt_status_citycode);
    }

    /**
     * Set TextChangedListeners for the Edittexts to
     * get focus on the next EditText for auto input and
     * Set FocusChangeListeners for the Edittexts to
     * clear the text for easy input
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTextWatchers() {
        etCode1.setOnFocusChangeListener((v, hasFocus) -> {
            onCode1FocusChange(v, hasFocus);
        });
        etCode2.setOnFocusChangeListener((v, hasFocus) -> {
            onCode2FocusChange(v, hasFocus);
        });
        etCode3.setOnFocusChangeListener((v, hasFocus) -> {
            onCode3FocusChange(v, hasFocus);
        });
        etCode4.setOnFocusChangeListener((v, hasFocus) -> {
            onCode4FocusChange(v, hasFocus);
        });

        etCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One typed character moves focus to the next box. The checks on the other boxes
                // keep focus where it is when the text changed while one of them held focus, for
                // example when loadSettings fills the boxes.
                if (s.length() == 1 && !etCode3.isFocused() && !etCode4.isFocused())
                    etCode2.requestFocus();
            }
        });
        etCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && !etCode4.isFocused() && !etCode1.isFocused())
                    etCode3.requestFocus();
            }
        });
        etCode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && !etCode2.isFocused() && !etCode1.isFocused())
                    etCode4.requestFocus();
            }
        });
        etCode4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box hides the keyboard instead of moving focus on.
                if (s.length() == 1) hideKeyboard();
            }
        });
    }


    /**
     * Function to build the city code from the
     * four edittexts
     *
     * @return String containing the City Code
     * which is constructed from the four inputs
     */
    private String buildCityCode() {
        // Empty boxes fall back to their remembered digit, so the result always has four parts.
        // With "1", "", "3", "4" and a remembered "7" for the second box the result is "1734".
        String c1, c2, c3, c4;

        c1 = etCode1.getText().toString();
        c2 = etCode2.getText().toString();
        c3 = etCode3.getText().toString();
        c4 = etCode4.getText().toString();

        if (TextUtils.isEmpty(c1)) c1 = defaultCode1;
        if (TextUtils.isEmpty(c2)) c2 = defaultCode2;
        if (TextUtils.isEmpty(c3)) c3 = defaultCode3;
        if (TextUtils.isEmpty(c4)) c4 = defaultCode4;

        return c1 + c2 + c3 + c4;
    }

    /**
     * Function to get the Code for the method selected
     * from the spinner.
     *
     * @return String containing the code of the
     * selected method.
     */
    private String getCalcMethodCode() {
        // The spinner position indexes the parallel calculation_methods_codes array, so that array
        // must stay in the same order as the spinner entries.
        return getResources().getStringArray(R.array.calculation_methods_codes)
                [calcMethodSpinner.getSelectedItemPosition()];
    }

    /**
     * Initializes the DeviceConnection and the
     * Custom ConfirmDialog
     */
    private void initDialogs() {
        deviceConnection = new DeviceConnection(this);
        // Confirmation dialog for sending the settings.
        confirmDialog = new ConfirmDialog(this);
        //Adding the Button actions
        confirmDialog
                .setPositiveButtonListener((dialog, which) -> onConfirmSend
                        (dialog, which));
        confirmDialog.setNegativeButtonListener((dialog, which) -> onNegativeClick
                (dialog, which));
    }

    /**
     * Selects the text of the Connection status
     */
    private void updateStatusText() {
        int status = R.string.disconnected;
        // Shown as connected only when the shared connect thread exists and reports a connection.
        if (MainActivity2.connectThread != null && MainActivity2.connectThread.isConnected())
            status = R.string.connected;
        statusText.setText(status);
    }

    //Confirmation dialog Yes clicked
    private void onConfirmSend(DialogInterface dialog, int which) {
        //Build the city code settings and send them
        deviceConnection.showProgress();
        //If no connection established
        if (MainActivity2.connectThread == null || MainActivity2.packetSender == null ||
                !MainActivity2.connectThread.isConnected()) {
            deviceConnection.hideProgress();
            Toast.makeText(getApplicationContext(), "Connect to device first",
                    Toast.LENGTH_SHORT).show();
            // With no connection the activity closes after the toast rather than leaving the user
            // on the form.
            finish();
        } else {
            // The city code and the method code are sent together in one message built by
            // SettingsBuilder.
            MainActivity2.packetSender.write
                    (SettingsBuilder.getInstance().buildCityCodePacket(buildCityCode(),
                            getCalcMethodCode()));

            deviceConnection.hideProgress();
            Toast.makeText(getApplicationContext(), "Settings Sent",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //Confirmation dialog No button clicked
    private static void onNegativeClick(DialogInterface dialog, int which) {
        Log.d("CityCodeSetActivity", "No invoked");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_code_set);
        setupToolbar();
        bindViews();
        setupTextWatchers();
        initDialogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jamaat_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send_settings) {
            // Only packetSender is checked here; onConfirmSend checks the full connection state
            // again before writing.
            if (MainActivity2.packetSender != null) {
                confirmDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Connect to device first",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        } else if (id == R.id.action_exit) {
            finishAffinity();
            // Exit ends every activity of this task and then stops the process.
            System.exit(0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings are loaded on every start, so saved values replace whatever the boxes held
        // before.
        loadSettings();
        updateStatusText();
    }

    @Override
    protected void onStop() {
        // Saved before super.onStop so that the current spinner position and code are stored each
        // time the activity leaves the screen.
        saveSettings();
        super.onStop();
    }

    public void saveSettings() {
        //save on auto
        CityPreferences.getInstance(getApplicationContext())
                .setCalcMethod
                        (calcMethodSpinner.getSelectedItemPosition());
        CityPreferences.getInstance(getApplicationContext())
                .setCityCode(buildCityCode());
    }

    public void loadSettings() {
        calcMethodSpinner.setSelection
                (CityPreferences.getInstance(getApplicationContext())
                        .getCalcMethod());

        String cityCode = CityPreferences.getInstance(getApplicationContext())
                .getCityCode();
        // The saved code is read as exactly four characters, one per box; a non-empty code shorter
        // than four throws from charAt.
        if (cityCode != null && !TextUtils.isEmpty(cityCode)) {
            etCode1.setText(String.valueOf(cityCode.charAt(0)));
            etCode2.setText(String.valueOf(cityCode.charAt(1)));
            etCode3.setText(String.valueOf(cityCode.charAt(2)));
            etCode4.setText(String.valueOf(cityCode.charAt(3)));
        }
    }

    /**
     * Method to hide the Keyboard.
     */
    public void hideKeyboard() {
        //Hide the keyboard after completion
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // getCurrentFocus can be null; a throwaway View is used in its place so a token can still
        // be passed to the input manager.
        if (v == null)
            v = new View(this);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
