package com.allator.services;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.http.Loaders;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Receives the push messages. Each message's data goes out as a sticky PUSH event, so MainActivity
 * routes it even when it registers later; a new token is sent to the server.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        EventBus.getDefault().postSticky(new BaseEvent(EventEnum.PUSH, data));
    }

    @Override
    public void onNewToken(String token) {
        Loaders.sendPushToken(token);
    }
}
