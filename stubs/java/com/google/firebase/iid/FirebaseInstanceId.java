// Stand-in for Google's Firebase instance id (firebase-iid), which can't run here: its
// getInstance() needs a FirebaseApp set up from a Firebase project's configuration (without one
// it throws IllegalStateException) and its tokens come from Google Play services. This one makes
// the push token on the device (a random UUID, the same for the whole run) and hands it out as an
// already completed task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
