// Stand-in for Firebase's FirebaseInitProvider, the SDK's start in the app (the SDK's manifest
// declares it): the registration token is made and the app's FirebaseInstanceIdService is told of
// it. Nothing is kept between starts, so each start makes a new one.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInitProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		FirebaseInstanceId.newToken();
		getContext().startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(getContext().getPackageName()));
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
