/*
 * Builds the alert and progress dialogs for the one activity given at construction. The public
 * create methods differ only in icon and button labels: orange for confirmations, red for warnings
 * and green for info. Each of them funnels into createDialog, which makes an AlertDialog with a
 * title, a message, an icon and a positive button. The confirm dialogs add a negative button
 * before showing, and the warnings and info dialogs are shown as built.
 */
package us.rendario.mte.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnClickListener;

import us.rendario.mte.R;

/**
 * Builds the dialogs of the game's screens. Each create method shows its AlertDialog, whose
 * buttons close it after their action; the progress dialog is only built, and its caller shows it.
 */
public class DialogCreater {

	/**
	 * The activity serves as the context of every dialog and as the source of the ok and cancel
	 * label strings.
	 */
	private Activity activity;

	public DialogCreater(Activity activity) {
		this.activity = activity;
	}

	public ProgressDialog createNewProgressDialog(String head, String text) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(head);
		progressDialog.setMessage(text);
		// The dialog is not cancelable, so the back key cannot dismiss it. Whoever shows it must
		// also dismiss it when the work ends.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * The other button only closes the dialog.
	 */
	public void createConfirmDialog(String head, String text, OnClickListener yes) {
		createConfirmDialogWithOwnButtonText(head, text, activity.getString(R.string.ok),
				activity.getString(R.string.cancel), yes, null);
	}

	public void createConfirmDialogWithOwnButtonText(String head, String text, String positiveText,
			String negativeText, OnClickListener positive, OnClickListener negative) {
		AlertDialog a = createDialog(head, text, R.drawable.iconorange, positiveText, positive);
		// The negative button is added after createDialog returns, and before show, so that it
		// appears when the dialog opens.
		a.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText, negative);
		a.show();
	}

	public void createWarningDialog(String head, String text) {
		// No listener is passed, so the ok button only dismisses the warning.
		createWarningDialogWithButtonAction(head, text, null);
	}

	public void createWarningDialogWithButtonAction(String head, String text, OnClickListener action) {
		createDialog(head, text, R.drawable.iconred, activity.getString(R.string.ok), action).show();
	}

	public void createInfoDialog(String head, String text, OnClickListener action) {
		createDialog(head, text, R.drawable.icongreen, activity.getString(R.string.ok), action).show();
	}

	private AlertDialog createDialog(String head, String text, int icon, String buttonText, OnClickListener action) {
		// The builder's create() is used rather than show(), so that callers can add more buttons
		// before the dialog appears.
		AlertDialog a = new AlertDialog.Builder(activity).create();
		a.setTitle(head);
		a.setMessage(text);
		a.setButton(AlertDialog.BUTTON_POSITIVE, buttonText, action);
		a.setIcon(icon);
		return a;
	}
}
