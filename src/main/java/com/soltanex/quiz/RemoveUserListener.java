/*
 * Handles a long press on a player row. It closes the player popup, enables the home controls
 * again, and shows a confirm dialog whose Yes button hands the row position to
 * RemoveUserConfirmListener.
 */
package com.soltanex.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class RemoveUserListener implements AdapterView.OnItemLongClickListener {
    final QuizSplashActivity quizActivity;
    final EditText nameInput;

    RemoveUserListener(QuizSplashActivity activity, EditText nameInput) {
        this.quizActivity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(quizActivity);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle("Are you want to sure remove the user ");
        dialogBuilder.setPositiveButton("Yes", new RemoveUserConfirmListener(this, position));
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The popup closes before the dialog shows, so answering No leaves the player list closed.
        quizActivity.userPopup.setVisibility(View.GONE);
        quizActivity.userPopup.startAnimation(quizActivity.closeAnimation);
        quizActivity.backImage.setEnabled(true);
        quizActivity.dashboardImage.setEnabled(true);
        quizActivity.addUserImage.setEnabled(true);
        quizActivity.levelGrid.setEnabled(true);
        quizActivity.purchaseImage.setEnabled(true);
        quizActivity.scoreboardImage.setEnabled(true);
        quizActivity.helpImage.setEnabled(true);
        final AlertDialog confirmDialog = dialogBuilder.create();
        confirmDialog.show();
        quizActivity.userAdapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the row's tap handler does not also fire.
        return true;
    }
}
