/*
 * Callback for the Parse find that picks which app id to emit. It serialises the returned rows and
 * compares them with the list last saved in preferences. If they match, it reuses the saved id
 * order and emits the id at the saved index. On the first run or after a change, it rebuilds the
 * order by priority, saves it, resets the index and emits the first id. PredesLoadConsumer
 * advances that index after each show, which is what moves the rotation forward.
 */
package com.solvefen.adpps.unity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PredesFindCallback implements FindCallback<ParseObject> {
    private final PredesIdentity loader;
    private final ObservableEmitter emitter;

    private PredesFindCallback(PredesIdentity loader, ObservableEmitter emitter) {
        super();
        this.loader = loader;
        this.emitter = emitter;
    }

    public static FindCallback create(PredesIdentity loader, ObservableEmitter emitter) {
        return new PredesFindCallback(loader, emitter);
    }

    public void done (List<ParseObject> objects, ParseException e) {
        // A find failure, a null list or an empty list ends the stream with NoAdException instead
        // of an id.
        if (e != null || objects == null || objects.isEmpty()) {
            this.emitter.onError(new NoAdException());
            return;
        }
        Gson gson = new Gson();
        String storedOrder = (String)AdManager.getPreference(this.loader.context, this.loader.predesKey, String.class);
        String storedList = (String)AdManager.getPreference(this.loader.context, "initPredes_appsServer", String.class);
        // "initPredes_index" is the same key PredesLoadConsumer builds as predesKey + "_index" and
        // increments after a show.
        int index = (Integer)AdManager.getPreference(this.loader.context, "initPredes_index", Integer.class);
        if (index < 0) {
            index = 0;
        }

        // An index past the end wraps to the start and is saved. For example, with 3 rows a stored
        // 3 becomes 0.
        if (index >= objects.size()) {
            index = 0;
            AdManager.setPreference(this.loader.context, "initPredes_index", 0);
        }
        // The JSON of every row's url, app id, active flag and priority becomes the fingerprint
        // compared with the saved list.
        List<PredesEntry> entries = new ArrayList<PredesEntry>();
        for (final ParseObject next : objects) {
            entries.add(new PredesEntry(next.getString("html_url"),
                                        next.getString("app_id"),
                                        next.getBoolean("activo"),
                                        next.getInt("priority")));
        }

        // a changed server list invalidates the stored order
        String serverList = gson.toJson(entries);
        // On a first run the list is saved, but storedList stays null, which forces both the
        // rebuild and the reset branch below.
        if (storedList == null) {
            AdManager.setPreference(this.loader.context, "initPredes_appsServer", serverList);
        } else if (!storedList.equals(serverList)) {
            AdManager.setPreference(this.loader.context, "initPredes_appsServer", serverList);
            // Clearing storedList forces the order to be rebuilt below and the index to reset.
            storedList = null;
        }
        List appIds;
        // The saved order is reused only when an order was saved and the server list has not
        // changed.
        if (storedOrder != null && storedList != null) {
            appIds = gson.fromJson(storedOrder, List.class);
        } else {
            Logger.e("es distinto, refrescamos datos");
            List<Integer> priorities = new ArrayList<Integer>();
            for (final ParseObject next : objects) {
                // Priorities below 1 are raised to 1, so priorities 0, 3 and -2 become 1, 3 and 1
                // before ordering.
                priorities.add((next.getInt("priority") < 1) ? 1 : next.getInt("priority"));
            }
            // Each order[i] is used as an index into objects, giving the app id at position i of
            // the new order.
            int[] order = AdUtils.orderByPriority(priorities, objects.size());
            appIds = new ArrayList();

            for (int i = 0; i < objects.size(); ++i) {
                appIds.add(objects.get(order[i]).getString("app_id"));
            }

            Logger.e(Arrays.toString(appIds.toArray(new String[appIds.size()])));
            AdManager.setPreference(this.loader.context, this.loader.predesKey, gson.toJson(appIds));
        }

        // Unchanged list: emit the id at the saved index. First run or changed list: save index 0
        // and the order, then emit the first id.
        if (serverList.equals(storedList)) {
            if (index < objects.size()) {
                this.emitter.onNext(appIds.get(index));
            }
        } else {
            Logger.e("UPDATE APPS!!!");
            AdManager.setPreference(this.loader.context, "initPredes_index", 0);
            AdManager.setPreference(this.loader.context, this.loader.predesKey, gson.toJson(appIds));
            this.emitter.onNext(appIds.get(0));
        }
    }
}
