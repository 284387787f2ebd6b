/*
 * Starts the image source chosen in the photo dialog: item 0 opens the gallery picker and item 1
 * opens the camera. Each result returns to ModifyMyMsgActivity under its own request code.
 */
package com.torrator.tangjiang.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class ModifyPhotoDialogListener implements DialogInterface.OnClickListener{

	final ModifyMyMsgActivity owner;

	ModifyPhotoDialogListener(ModifyMyMsgActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setType("image/*");
			owner.startActivityForResult(openAlbumIntent, ModifyMyMsgActivity.REQUEST_PICK_IMAGE);
			break;
		case 1:
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write its shot to image.jpg at the external storage root. The
			// URI is kept in the static tempUri so the activity can find that file once the camera
			// returns.
			ModifyMyMsgActivity.tempUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ModifyMyMsgActivity.tempUri);
			owner.startActivityForResult(openCameraIntent, ModifyMyMsgActivity.REQUEST_CAMERA);
			break;
		default:
			break;
		}
	}

}
