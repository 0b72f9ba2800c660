/*
 * Carries out a confirmed player removal. It removes the name at the long-pressed row from the
 * activity's userNames and, if that name was the current player, takes the next one from the text
 * field. It then saves the shortened list, closes the popup and rebuilds the list adapter from
 * storage.
 */
package com.soltanex.quiz;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Holds the long-press listener, which gives access to the activity and the text field, and the
 * row position captured when the dialog was built.
 */
class RemoveUserConfirmListener implements DialogInterface.OnClickListener {
    final RemoveUserListener listener;
    final int position;

    RemoveUserConfirmListener(RemoveUserListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position is the row index at long-press time and indexes userNames as loaded when the
        // popup opened.
        String removedName = listener.quizActivity.userNames.remove(position);
        listener.quizActivity.userListView.invalidateViews();
        listener.quizActivity.userListView.setAdapter(listener.quizActivity.userAdapter);
        listener.quizActivity.userAdapter.notifyDataSetChanged();
        listener.quizActivity.userAdapter.notifyDataSetInvalidated();
        Toast.makeText(listener.quizActivity.getApplicationContext(), "User Removed", Toast.LENGTH_SHORT).show();
        // The current player stays current; only when that player was removed does the text
        // field (normally empty) give the next one.
        if (removedName.equals(listener.quizActivity.lastPlayerName)) {
            listener.quizActivity.lastPlayerName = listener.nameInput.getText().toString();
        }
        // The list is saved from a copy of userNames without the removed entry: removing Bob from
        // [Ann, Bob] saves "Ann,".
        ArrayList<String> newArray = new ArrayList<String>(listener.quizActivity.userNames);
        listener.nameInput.setText("");
        listener.quizActivity.saveNameList("names", "", newArray);
        listener.quizActivity.userPopup.setVisibility(View.GONE);
        listener.quizActivity.userPopup.startAnimation(listener.quizActivity.closeAnimation);
        listener.quizActivity.backImage.setEnabled(true);
        listener.quizActivity.dashboardImage.setEnabled(true);
        listener.quizActivity.addUserImage.setEnabled(true);
        listener.quizActivity.levelGrid.setEnabled(true);
        listener.quizActivity.purchaseImage.setEnabled(true);
        listener.quizActivity.scoreboardImage.setEnabled(true);
        listener.quizActivity.helpImage.setEnabled(true);
        listener.quizActivity.lastPlayerText.setText(listener.quizActivity.lastPlayerName);
        InputMethodManager imm = (InputMethodManager) listener.quizActivity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(listener.nameInput.getWindowToken(), 0);
        // userNames is reloaded from storage after saving, so the rebuilt adapter shows what
        // loadNames now returns.
        listener.quizActivity.userNames = listener.quizActivity.loadNames();
        listener.quizActivity.userAdapter =
                new UserListAdapter(listener.quizActivity, listener.quizActivity.userNames, listener.quizActivity.userDisplayNames);
        listener.quizActivity.userListView.setAdapter(listener.quizActivity.userAdapter);
        listener.quizActivity.userAdapter.notifyDataSetChanged();
        listener.quizActivity.userAdapter.notifyDataSetInvalidated();
    }
}
