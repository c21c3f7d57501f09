/*
 * Signs the user in from an email and password form. attemptLogin checks the fields locally and
 * calls doLogin only when both pass. doLogin sends the credentials; when the auth result arrives,
 * it requests order status and the account profile and waits for both with zip. The isLoading
 * flag, set through showProgress, blocks a second attempt while a request runs, and any error
 * clears it.
 */
package nl.lorberix.shopapp.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bz.tsung.android.objectify.ObjectPreferenceLoader;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.Auth;
import nl.lorberix.api.types.OrderStatus;
import nl.lorberix.api.types.parameters.User;
import nl.lorberix.api.types.response.ProfileResponse;
import nl.lorberix.shopapp.MainActivity;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.endpoint.EndpointAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Checks the form, logs in, then fetches order status and profile together. All three are kept in
 * LorberixFactory and preferences before MainActivity opens.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Intent extra key that onCreate reads to prefill the email field.
	 */
	public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";

	// UI references.
	@InjectView( R.id.email)
	EditText emailView;
	@InjectView( R.id.password)
	EditText passwordView;
	@InjectView( R.id.hint_login)
	TextView hintLogin;
	@InjectView( R.id.email_layout)
	TextInputLayout emailLayout;
	@InjectView( R.id.password_layout)
	TextInputLayout passwordLayout;

	private String email;

	/**
	 * True between showProgress(true) and showProgress(false); attemptLogin returns early while it
	 * is set, so repeated taps send only one request.
	 */
	private boolean isLoading = false;


	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		// Started with CLEAR_TOP (as logout does), the stored session is cleared.
		if ( getIntent() != null && ( getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			LorberixFactory.clear();
		}

		setContentView( R.layout.activity_login);
		ButterKnife.inject( this);
		EndpointAdapter.GetInstance();

		hintLogin.setText( getString( R.string.hint_login, getString( R.string.app_name)));

		// Set up the login form.
		email = getIntent().getStringExtra( EXTRA_EMAIL);
		// Only a non-empty extra fills the field; without one, email stays null until attemptLogin
		// reads the field.
		if ( !TextUtils.isEmpty( email)) {
			emailView.setText( email);
		}

		passwordView.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction( TextView textView, int id, KeyEvent keyEvent) {
				// Either the custom login action or IME_NULL (sent for the Enter key) submits the
				// form; returning false for any other action leaves it to default handling.
				if ( id == R.id.login || id == EditorInfo.IME_NULL) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		passwordView.setTypeface( Typeface.DEFAULT);
		passwordView.setTransformationMethod( new PasswordTransformationMethod());

		findViewById( R.id.sign_in_button).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				attemptLogin();
			}
		});

		findViewById( R.id.forgot_password_button).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				startActivity( ForgotActivity.class);
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled( false);
		actionBar.setDisplayShowHomeEnabled( false);
		actionBar.setDisplayShowTitleEnabled( false);
		actionBar.setDisplayHomeAsUpEnabled( false);
		actionBar.setDisplayShowCustomEnabled( true);
		actionBar.setCustomView( R.layout.action_bar_login);
	}


	@Override
	protected boolean canBack() {
		return false;
	}


	@Override
	protected boolean shouldCopyBackgroundFromContentToLoading() {
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		super.onCreateOptionsMenu( menu);
		getMenuInflater().inflate( R.menu.login, menu);
		return true;
	}

	public void attemptLogin() {
		if ( isLoading) {
			return;
		}

		// Error slots are enabled before validation so setError can show messages; they are
		// disabled again only when the form passes.
		emailLayout.setErrorEnabled( true);
		passwordLayout.setErrorEnabled( true);
		

		// Store values at the time of the login attempt.
		email = emailView.getText().toString();
		final String password = passwordView.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password, if the user entered one.
		if ( TextUtils.isEmpty( password)) {
			passwordLayout.setError( getString( R.string.error_field_required));
			focusView = passwordView;
			cancel = true;
		} else if ( password.length() < 6) {
			passwordLayout.setError( getString( R.string.error_invalid_password));
			focusView = passwordView;
			cancel = true;
		} else {
			passwordLayout.setError( null);
		}

		// Check for a valid email address.
		if ( TextUtils.isEmpty( email)) {
			emailLayout.setError( getString( R.string.error_field_required));
			focusView = emailView;
			cancel = true;
		} else {
			emailLayout.setError( null);
		}

		if ( cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
			isLoading = false;
		} else {
			emailLayout.setErrorEnabled( false);
			passwordLayout.setErrorEnabled( false);
			doLogin();
		}
	}

	/**
	 * Shows the throwable's message under the password field and hides the loading overlay so the
	 * form can be tried again.
	 */
	void showLoginError( Throwable throwable) {
		String message = this.getThrowableMessage( throwable);
		passwordLayout.setError( message);
		passwordView.requestFocus();
		showProgress( false);
	}


	/**
	 * Error path for any of the three requests. Besides the message, it clears
	 * LorberixFactory.auth, which flatMap may already have set from a successful login.
	 */
	void showInfoError( Throwable throwable) {
		showProgress( false);
		showLoginError( throwable);
		LorberixFactory.auth = null;
	}


	private void doLogin() {

		closeIME( passwordView);
		showProgress( true);

		final User user = new User();
		user.username = ( (EditText) LoginActivity.this.findViewById( R.id.email)).getText().toString();
		user.password = ( (EditText) LoginActivity.this.findViewById( R.id.password)).getText().toString();

		Observable<Auth> authObservable = lorberix.login( user);
		// flatMap makes the follow-up requests depend on the login result: they start only after
		// authentication succeeds, and a login failure goes straight to the error callback.
		authObservable.flatMap( new Func1<Auth, Observable<?>>() {
			@Override
			public Observable<?> call( final Auth auth) {
				// save login information before the follow-up requests
				LorberixFactory.auth = auth;

				Observable<OrderStatus> orderStatusObservable = lorberix.getOrderStatus();
				Observable<ProfileResponse> profileObservable = lorberix.getAccountProfile();

				// zip emits once both responses have arrived. If either request fails, the chain
				// errors instead and the combiner never runs, so nothing below is stored.
				return Observable.zip( orderStatusObservable, profileObservable, new Func2<OrderStatus, ProfileResponse, Object>() {
					@Override
					public Object call( final OrderStatus orderStatus, final ProfileResponse profile) {
						LorberixFactory.auth = auth;
						LorberixFactory.orderStatus = orderStatus;
						LorberixFactory.profile = profile;

						// All three objects are saved before afterLogin, so they are stored by the
						// time MainActivity starts.
						new ObjectPreferenceLoader<Auth>( LoginActivity.this, "sew.auth", Auth.class).save( auth);
						new ObjectPreferenceLoader<OrderStatus>( LoginActivity.this, "sew.order.status", OrderStatus.class).save( orderStatus);
						new ObjectPreferenceLoader<ProfileResponse>( LoginActivity.this, "sew.profile", ProfileResponse.class).save( profile);

						// Navigation happens inside the combiner, before observeOn, on whatever
						// thread emitted the zip result; the success subscriber below only
						// receives this null.
						afterLogin();

						return null;
					}
				});
			}
		}).observeOn( AndroidSchedulers.mainThread())
			.subscribe( new Action1<Object>() {
				@Override
				public void call( Object auth) {
				}
			}, new Action1<Throwable>() {
				@Override
				public void call( Throwable throwable) {
					showInfoError( throwable);
				}
			});
	}


	/**
	 * Finishing removes the login screen, so Back from MainActivity does not return to the form.
	 */
	void afterLogin() {
		startActivity( MainActivity.class);
		finish();
	}


	@TargetApi( Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress( final boolean show) {
		// The flag follows the loading overlay, so hiding the overlay after an error also lets
		// attemptLogin run again.
		isLoading = show;

		if ( show) {
			showLoading();
		} else {
			hideLoading();
		}
	}
}
