/*
 * Stores one radio station in the radios table as an insert-or-update keyed on r_id. It builds its
 * ContentValues on the worker thread it runs on, and RadioDataSource.saveRadios starts one task
 * per station.
 */
package app.news.repository;

import android.content.ContentValues;
import android.database.Cursor;

import talmevik.news.model.Radios;

import app.provider.contract.RadioContract;

public class RadioSaveTask implements Runnable {

    public final RadioDataSource dataSource;
    public final Radios radio;

    public RadioSaveTask(RadioDataSource dataSource, Radios radio) {
        this.dataSource = dataSource;
        this.radio = radio;
    }

    @Override
    public void run() {
        final ContentValues values = new ContentValues();
        values.put("r_id", radio.getRadioId());
        values.put("link", radio.getLink());
        values.put("icon", radio.getLogo());
        values.put("name", radio.getName());
        // toContentValues runs between the puts, so if it sets updated_at or created_at, the
        // station's own values put afterwards replace them.
        dataSource.toContentValues(radio, values);
        values.put("updated_at", radio.getUpdatedAt());
        values.put("created_at", radio.getCreatedAt());
        int count = 0;
        // The row is looked up by r_id. A null cursor or zero matches leads to an insert; any
        // match leads to an update of every row with that id.
        String where = "r_id=" + radio.getRadioId();
        Cursor cursor = dataSource.context.getContentResolver().query(
                RadioContract.RadioTable.CONTENT_URI,
                null,
                where,
                null,
                null);

        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        if (count > 0) {
            dataSource.context.getContentResolver().update(
                    RadioContract.RadioTable.CONTENT_URI,
                    values,
                    where,
                    null);
        } else {
            dataSource.context.getContentResolver().insert(RadioContract.RadioTable.CONTENT_URI, values);
        }
    }
}
