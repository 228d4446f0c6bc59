// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
// Its exit dialog is a plain yes/no AlertDialog.
package paradva.nikunj.nikads.view.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import paradva.nikunj.nikads.view.i.DialogClicker;

public class SureExitDialog {

    private Activity activity;
    private AlertDialog dialog;
    private DialogClicker clicker;
    private int colorRes = 0;

    public SureExitDialog createRateDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).setMessage("Are you sure you want to exit?").create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (clicker != null) {
                    clicker.yesClicked();
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (clicker != null) {
                    clicker.noClicked();
                }
            }
        });
        return this;
    }

    // colorRes is a colour resource for the two buttons.
    public SureExitDialog setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public SureExitDialog setButtonListner(DialogClicker clicker) {
        this.clicker = clicker;
        return this;
    }

    public void show() {
        dialog.show();
        if (colorRes != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, colorRes));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
