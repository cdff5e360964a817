/*
 * Reuses the sign-in screen's layout, fields and reply handling, and changes only the form and the
 * click. It shows the name field, relabels the button and checks three fields before calling
 * register. Because processFinish is inherited, a successful registration reply takes the same
 * signedIn path as a sign-in.
 */
package tr.com.solralia.securedrive;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.UserType;

/**
 * Registration screen: the sign-in form with a full name, sent as a normal (mobile) user. The
 * reply is handled as a sign-in.
 */
public class RegisterActivity extends SignInActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first because it inflates the layout and assigns
        // fullNameEditText; otherwise the next line would use a null field.
        super.onCreate(savedInstanceState);
        fullNameEditText.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnSignIn)).setText(getResources().getString(R.string.register));
    }

    @Override
    public void onClick(View v) {
        String fullName = fullNameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Only the first empty field is reported, in screen order. Text made only of spaces
        // passes, since only the length is tested.
        if (fullName.length() == 0) {
            onErrorReceived(getResources().getString(R.string.enter_namecontact));
        } else if (email.length() == 0) {
            onErrorReceived(getResources().getString(R.string.enter_emailcontact));
        } else if (password.length() == 0) {
            onErrorReceived(getResources().getString(R.string.enter_password));
        } else {
            RestApi api = new RestApi(this, this);
            api.register(fullName, email, password, UserType.UserTypeNormal);
        }
    }
}
