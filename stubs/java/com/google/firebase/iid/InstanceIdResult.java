// Stand-in for Google's Firebase instance id result (see FirebaseInstanceId): only the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
