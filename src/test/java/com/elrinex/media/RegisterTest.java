/*
 * Fills the new-user form reached from the login screen and submits it to the studio server.
 * form() opens login, follows the new-user button to NewUser and types the four fields. The tests
 * then click submit and check the field errors, toasts, the thank-you dialog, or the refusal of a
 * mobile number that is already registered. A submitted form is expected back filled when NewUser
 * opens again.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a new member registers from the login screen. */
public class RegisterTest extends AppTestBase {

	private NewUser form(String name, String mobile, String mail, String address) throws Exception {
		Enter_Password login = open(Enter_Password.class, new Intent());
		login.findViewById(R.id.btn_newuser).performClick();
		NewUser form = next(login, NewUser.class);
		((EditText) form.findViewById(R.id.et_your_name)).setText(name);
		((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) form.findViewById(R.id.et_email)).setText(mail);
		((EditText) form.findViewById(R.id.et_address)).setText(address);
		return form;
	}

	@Test
	public void newMemberIsThankedByNameAndTheFormReopensFilled() throws Exception {
		NewUser form = form("Sunil Kale", "9700000001", "sunil@mail.example", "Pune");
		form.findViewById(R.id.btn_submit).performClick();
		// The thank-you dialog is found by its name view and shows the name typed. Its button
		// finishes the form.
		Dialog thanks = dialogWith(R.id.tv_name);
		assertEquals("Sunil Kale", ((TextView) thanks.findViewById(R.id.tv_name)).getText().toString());
		thanks.findViewById(R.id.btn_submit).performClick();
		assertTrue(form.isFinishing());
		// Opened fresh with an empty intent, the form still shows all four values from the last
		// submission.
		NewUser again = open(NewUser.class, new Intent());
		assertEquals("Sunil Kale", text(again, R.id.et_your_name));
		assertEquals("9700000001", text(again, R.id.et_mobile));
		assertEquals("sunil@mail.example", text(again, R.id.et_email));
		assertEquals("Pune", text(again, R.id.et_address));
	}

	@Test
	public void registeredMobileIsRefusedWithTheServersMessage() throws Exception {
		NewUser form = form("Ravi K", "9812345670", "ravi2@mail.example", "Pune");
		form.findViewById(R.id.btn_submit).performClick();
		// 9812345670 is the number the login tests treat as known. The server's message comes back
		// as a toast, and the form stays open.
		until("the refusal", () -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!form.isFinishing());
	}

	@Test
	public void emptyOrBadFieldsStopTheForm() throws Exception {
		NewUser form = form("", "", "", "");
		form.findViewById(R.id.btn_submit).performClick();
		// Fields are checked name first. An empty form errors on the name and shows a toast.
		// Typing a name clears its error, and the next submit stops at the mobile.
		assertEquals("Enter Valid Your name", ((EditText) form.findViewById(R.id.et_your_name)).getError().toString());
		assertEquals("Enter Required Field", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_your_name)).setText("Amit");
		assertNull(((EditText) form.findViewById(R.id.et_your_name)).getError());
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("Enter Valid Mobile", ((EditText) form.findViewById(R.id.et_mobile)).getError().toString());

		// A five-digit mobile puts focus on the mobile field, and an email with no @ puts it on
		// the email field. A valid set finally brings the thank-you dialog.
		form = form("Amit", "98123", "amit@mail.example", "Pune");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(form.findViewById(R.id.et_mobile).isFocused());
		((EditText) form.findViewById(R.id.et_mobile)).setText("9700000002");
		((EditText) form.findViewById(R.id.et_email)).setText("amit.mail.example");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(form.findViewById(R.id.et_email).isFocused());
		((EditText) form.findViewById(R.id.et_email)).setText("amit@mail.co.example");
		form.findViewById(R.id.btn_submit).performClick();
		dialogWith(R.id.tv_name);
	}

	@Test
	public void failingServerGetsAMessage() throws Exception {
		// Only the registration call fails, so the form still opens and the failure shows as a
		// toast.
		studio.failing.add("user_registration.php");
		NewUser form = form("Lata Rao", "9700000003", "lata@mail.example", "Pune");
		form.findViewById(R.id.btn_submit).performClick();
		until("the message", () -> "Registration failed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
