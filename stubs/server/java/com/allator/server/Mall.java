package com.allator.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mall server stand-in's data and state (see MallServer). The catalogue comes from the data
 * file; guests, SMS codes, sessions, accounts with their balances, bonus transactions,
 * favourites, invitations, feedback tickets, receipts and parking tickets change while it runs.
 * Not thread-safe: MallServer calls it under one lock. Paths such as "/images/x.png" in the
 * answers are made absolute by MallServer.
 */
final class Mall {
    static final Logger LOG = Logger.getLogger("mall-server");
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Ends the request with this HTTP code and {"error": message}.
     */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Account {
        int userId;
        long msisdn;
        String fullname;
        String email;
        String emailNew;
        int emailConfirm;
        int gender;
        String birthday;
        int balance;
        int bonusNew;
        int vtype;
        String avatar;
        JsonArray children = new JsonArray();
        boolean subEmail = true;
        boolean subSms = true;
        boolean subPush = true;
        String pushToken;
        JsonObject card;
        final List<JsonObject> transactions = new ArrayList<>();
    }

    private static final class BonusTx {
        int id;
        int userId;
        int bonusId;
        String trNum;
        int activated;
        String activatedTime;
        String created;
    }

    private static final class Ticket {
        long entered;
        int paid;
    }

    private final JsonObject data;
    private final Random random = new SecureRandom();

    private final Map<String, Integer> guests = new HashMap<>();
    private final Map<Integer, LinkedHashMap<Integer, Boolean>> favorites = new HashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, String> smsCodes = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<BonusTx> bonusTxs = new ArrayList<>();
    private final Map<Long, Integer> invitations = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> receipts = new LinkedHashMap<>();
    private final Set<String> registeredReceipts = new HashSet<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final Map<Integer, byte[]> avatars = new HashMap<>();
    private final Map<Integer, String> guestTokens = new HashMap<>();
    private int nextGuestId = 101;
    private int nextUserId = 1;
    private int nextTransactionId = 1;
    private int nextBonusTxId = 1;
    private int nextReceiptId = 1;
    private int nextPaymentId = 1;

    Mall(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account();
            account.userId = a.get("userId").getAsInt();
            account.msisdn = a.get("msisdn").getAsLong();
            account.fullname = str(a, "fullname");
            account.email = str(a, "email");
            account.emailConfirm = integer(a, "emailConfirm");
            account.gender = integer(a, "gender");
            account.birthday = str(a, "birthday");
            account.balance = integer(a, "balance");
            account.bonusNew = integer(a, "bonusNew");
            account.vtype = integer(a, "vtype");
            if (a.has("children")) account.children = a.getAsJsonArray("children").deepCopy();
            JsonObject subs = a.getAsJsonObject("subscriptions");
            if (subs != null) {
                account.subEmail = subs.get("email").getAsBoolean();
                account.subSms = subs.get("sms").getAsBoolean();
                account.subPush = subs.get("push").getAsBoolean();
            }
            account.card = a.has("card") ? a.getAsJsonObject("card").deepCopy() : newCard(account);
            account.card.addProperty("subscriberId", account.userId);
            if (a.has("transactions")) {
                for (JsonElement t : a.getAsJsonArray("transactions")) {
                    JsonObject tx = t.getAsJsonObject().deepCopy();
                    tx.addProperty("id", nextTransactionId++);
                    account.transactions.add(tx);
                }
            }
            accounts.put(account.msisdn, account);
            nextUserId = Math.max(nextUserId, account.userId + 1);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonObject("parking").getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            Ticket ticket = new Ticket();
            ticket.entered = now - t.get("enteredMinutesAgo").getAsLong() * 60000L;
            tickets.put(t.get("ticket").getAsString(), ticket);
        }
    }

    // ---- guests and favourites

    JsonObject createGuest(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) throw new HttpError(400, "Не указан идентификатор устройства");
        Integer guestId = guests.get(deviceId);
        if (guestId == null) {
            guestId = nextGuestId++;
            guests.put(deviceId, guestId);
            LOG.info("new guest " + guestId + " for device " + deviceId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("guestId", guestId);
        return answer;
    }

    /**
     * The guest named by the X-Guest-Id header; 400 for an unknown one.
     */
    int guest(String header) {
        try {
            int guestId = Integer.parseInt(header);
            if (guests.containsValue(guestId)) return guestId;
        } catch (RuntimeException ignored) {
        }
        throw new HttpError(400, "Неизвестный гость");
    }

    JsonArray availableFavorites() {
        JsonArray result = new JsonArray();
        for (JsonObject place : places()) {
            result.add(favorite(place, null));
        }
        return result;
    }

    JsonArray favorites(int guestId, boolean like) {
        JsonArray result = new JsonArray();
        for (Map.Entry<Integer, Boolean> e : guestFavorites(guestId).entrySet()) {
            if (e.getValue() == like) result.add(favorite(place(e.getKey()), like));
        }
        return result;
    }

    /**
     * like null removes the place from both lists.
     */
    JsonObject setFavorite(int guestId, int placeId, Boolean like) {
        place(placeId);
        if (like == null) guestFavorites(guestId).remove(placeId);
        else guestFavorites(guestId).put(placeId, like);
        return new JsonObject();
    }

    private LinkedHashMap<Integer, Boolean> guestFavorites(int guestId) {
        LinkedHashMap<Integer, Boolean> map = favorites.get(guestId);
        if (map == null) {
            map = new LinkedHashMap<>();
            favorites.put(guestId, map);
        }
        return map;
    }

    private static JsonObject favorite(JsonObject place, Boolean like) {
        JsonObject f = new JsonObject();
        f.add("id", place.get("id"));
        f.add("title", place.get("title"));
        f.add("favLogo", place.get("favLogo"));
        if (like != null) f.addProperty("like", like);
        return f;
    }

    // ---- catalogue

    JsonObject status() {
        return data.getAsJsonObject("status").deepCopy();
    }

    JsonObject service() {
        return data.getAsJsonObject("service").deepCopy();
    }

    String page(String name) {
        JsonElement page = data.getAsJsonObject("pages").get(name);
        if (page == null) throw new HttpError(404, "Страница не найдена");
        return page.getAsString();
    }

    JsonElement dictionary(String name) {
        return data.get(name).deepCopy();
    }

    /**
     * favorite is 1 for the places the guest likes; guestId 0 for none.
     */
    JsonArray placeList(int guestId) {
        Map<Integer, Boolean> liked = guestId == 0 ? new HashMap<Integer, Boolean>() : guestFavorites(guestId);
        JsonArray result = new JsonArray();
        for (JsonObject place : places()) {
            JsonObject p = copy(place, "id", "title", "logo", "tags", "floor", "mapcode", "cats");
            p.addProperty("favorite", Boolean.TRUE.equals(liked.get(place.get("id").getAsInt())) ? 1 : 0);
            result.add(p);
        }
        return result;
    }

    JsonObject placeDetails(int id) {
        JsonObject place = place(id);
        JsonObject details = copy(place, "id", "title", "preview", "favLogo", "phones", "site", "description",
                "floor", "vk", "instagram");
        JsonArray categories = new JsonArray();
        for (JsonElement cat : place.getAsJsonArray("cats")) {
            categories.add(byId(data.getAsJsonArray("placeCategories"), cat.getAsInt(), "Категория не найдена"));
        }
        details.add("categories", categories);
        return details;
    }

    /**
     * The offers with the offer categories that their details refer to.
     */
    JsonObject offerList() {
        JsonArray offers = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offers")) {
            JsonObject offer = e.getAsJsonObject().deepCopy();
            offer.remove("details");
            offers.add(offer);
        }
        JsonObject answer = new JsonObject();
        answer.add("offers", offers);
        answer.add("categories", dictionary("offerCategories"));
        return answer;
    }

    /**
     * The films' schedules are made for today and the following days from their session times.
     */
    JsonObject offerDetails(int id) {
        JsonObject offer = byId(data.getAsJsonArray("offers"), id, "Предложение не найдено");
        JsonObject result = copy(offer, "id", "title", "text", "image", "requested", "price", "priceBefore");
        JsonObject details = offer.getAsJsonObject("details");
        for (String key : details.keySet()) {
            if (!key.equals("sessions") && !key.equals("days")) result.add(key, details.get(key).deepCopy());
        }
        JsonArray cats = new JsonArray();
        if (!offer.get("packedCats").isJsonNull()) {
            for (String cat : offer.get("packedCats").getAsString().split("\\|")) {
                cats.add(byId(data.getAsJsonArray("offerCategories"), Integer.parseInt(cat), "Категория не найдена"));
            }
        }
        result.add("cats", cats);
        if (details.has("sessions")) {
            JsonArray schedule = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            for (int d = 0; d < details.get("days").getAsInt(); d++) {
                for (JsonElement session : details.getAsJsonArray("sessions")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("dateTime", day.format(calendar.getTime()) + " " + session.getAsString() + ":00");
                    schedule.add(item);
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            result.add("schedule", schedule);
        }
        return result;
    }

    JsonArray bonusList() {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("bonuses")) {
            JsonObject bonus = e.getAsJsonObject();
            JsonObject b = copy(bonus, "id", "bonusTypeId", "title", "image", "price", "placeId", "created",
                    "periodFrom", "periodTo");
            b.addProperty("placeTitle", placeTitle(bonus));
            result.add(b);
        }
        return result;
    }

    JsonObject bonusDetails(int id) {
        JsonObject bonus = bonus(id);
        JsonObject b = copy(bonus, "id", "bonusTypeId", "title", "text", "image", "price", "placeId",
                "periodFrom", "periodTo");
        b.addProperty("placeTitle", placeTitle(bonus));
        return b;
    }

    // ---- sign in

    /**
     * Sends a new SMS code; there is no SMS gateway here, so it goes to the log.
     */
    JsonObject register(long msisdn) {
        checkMsisdn(msisdn);
        sendCode(msisdn);
        return new JsonObject();
    }

    JsonObject restore(long msisdn) {
        checkMsisdn(msisdn);
        if (!accounts.containsKey(msisdn) && !smsCodes.containsKey(msisdn)) {
            throw new HttpError(400, "Номер не зарегистрирован");
        }
        sendCode(msisdn);
        return new JsonObject();
    }

    String smsCode(long msisdn) {
        return smsCodes.get(msisdn);
    }

    private void sendCode(long msisdn) {
        String code = String.format("%05d", random.nextInt(100000));
        smsCodes.put(msisdn, code);
        LOG.info("SMS to +7" + msisdn + ": код для входа " + code);
    }

    /**
     * A right code signs in, creating the account on the first sign-in, and is used up.
     */
    JsonObject login(long msisdn, String code) {
        String expected = smsCodes.get(msisdn);
        if (expected == null || !expected.equals(code)) {
            throw new HttpError(400, "Неверный код из SMS");
        }
        smsCodes.remove(msisdn);
        Account account = accounts.get(msisdn);
        if (account == null) {
            account = new Account();
            account.userId = nextUserId++;
            account.msisdn = msisdn;
            account.card = newCard(account);
            accounts.put(msisdn, account);
            LOG.info("new account " + account.userId + " for +7" + msisdn);
            Integer inviterId = invitations.remove(msisdn);
            if (inviterId != null) {
                Account inviter = accountById(inviterId);
                int points = data.getAsJsonObject("service").get("bonusFriend").getAsInt();
                if (inviter != null) addPoints(inviter, points, 4, "Приглашение друга +7" + msisdn);
            }
        }
        String authKey = UUID.randomUUID().toString();
        sessions.put(authKey, account);
        JsonObject answer = new JsonObject();
        answer.addProperty("authKey", authKey);
        answer.addProperty("userId", account.userId);
        answer.addProperty("msisdn", account.msisdn);
        return answer;
    }

    /**
     * The account of a "Bearer key" Authorization header; 401 for a missing or unknown key.
     */
    Account user(String authorization) {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            Account account = sessions.get(authorization.substring("Bearer ".length()).trim());
            if (account != null) return account;
        }
        throw new HttpError(401, "Требуется вход в приложение");
    }

    private static void checkMsisdn(long msisdn) {
        if (msisdn < 9000000000L || msisdn > 9999999999L) {
            throw new HttpError(400, "Неверный номер телефона");
        }
    }

    private Account accountById(int userId) {
        for (Account account : accounts.values()) {
            if (account.userId == userId) return account;
        }
        return null;
    }

    // ---- account

    JsonObject account(Account user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("msisdn", user.msisdn);
        json.addProperty("avatar", user.avatar);
        json.addProperty("fullname", user.fullname);
        json.addProperty("email", user.email);
        json.addProperty("emailNew", user.emailNew);
        json.addProperty("emailConfirm", user.emailConfirm);
        json.addProperty("gender", user.gender);
        json.addProperty("birthday", user.birthday);
        json.addProperty("balance", user.balance);
        json.addProperty("bonusNew", user.bonusNew);
        json.addProperty("vtype", user.vtype);
        json.add("children", user.children.deepCopy());
        return json;
    }

    /**
     * A changed e-mail waits for confirmation (no mail is sent here). A refused save changes
     * nothing.
     */
    JsonObject updateAccount(Account user, JsonObject info, byte[] avatar) {
        String email = str(info, "email");
        boolean emailChanged = email != null && !email.isEmpty() && !email.equals(user.email);
        if (emailChanged && !email.contains("@")) throw new HttpError(400, "Неверный адрес e-mail");
        JsonArray children = null;
        if (info.has("children") && info.get("children").isJsonArray()) {
            children = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                if (str(child, "fullname") == null || str(child, "birthdate") == null) {
                    throw new HttpError(400, "У ребёнка должны быть имя и дата рождения");
                }
                children.add(copy(child, "fullname", "birthdate", "gender_id"));
            }
        }
        if (info.has("fullname") && !info.get("fullname").isJsonNull()) user.fullname = info.get("fullname").getAsString();
        if (info.has("gender")) user.gender = info.get("gender").getAsInt();
        if (info.has("birthday")) user.birthday = str(info, "birthday");
        if (emailChanged) {
            user.email = email;
            user.emailNew = email;
            user.emailConfirm = 0;
            LOG.info("confirmation of " + email + " asked for user " + user.userId);
        }
        if (children != null) user.children = children;
        if (avatar != null && avatar.length > 0) {
            avatars.put(user.userId, avatar);
            user.avatar = "/avatars/" + user.userId + ".jpg?v=" + System.currentTimeMillis();
        }
        return account(user);
    }

    byte[] avatar(int userId) {
        byte[] bytes = avatars.get(userId);
        if (bytes == null) throw new HttpError(404, "Нет аватара");
        return bytes;
    }

    /**
     * A guest's token is kept as well, for pushes before signing in.
     */
    JsonObject pushToken(Account user, int guestId, String token) {
        if (token == null || token.isEmpty()) throw new HttpError(400, "Пустой токен");
        if (user != null) user.pushToken = token;
        else guestTokens.put(guestId, token);
        return new JsonObject();
    }

    JsonObject subscriptions(Account user) {
        JsonObject json = new JsonObject();
        json.addProperty("email", user.subEmail);
        json.addProperty("sms", user.subSms);
        json.addProperty("push", user.subPush);
        return json;
    }

    JsonObject updateSubscriptions(Account user, JsonObject body) {
        user.subEmail = body.get("email").getAsBoolean();
        user.subSms = body.get("sms").getAsBoolean();
        user.subPush = body.get("push").getAsBoolean();
        return subscriptions(user);
    }

    JsonObject card(Account user) {
        return user.card.deepCopy();
    }

    /**
     * Newest first.
     */
    JsonArray transactions(Account user) {
        JsonArray result = new JsonArray();
        List<JsonObject> list = user.transactions;
        for (int i = list.size() - 1; i >= 0; i--) {
            result.add(list.get(i).deepCopy());
        }
        return result;
    }

    private JsonObject newCard(Account account) {
        JsonObject card = new JsonObject();
        card.addProperty("id", 1000 + account.userId);
        card.addProperty("subscriberId", account.userId);
        card.addProperty("number", String.format("29%011d", account.msisdn % 100000000000L));
        card.addProperty("discount", 0);
        card.add("cats", new JsonArray());
        return card;
    }

    private void addPoints(Account account, int amount, int eventId, String title) {
        account.balance += amount;
        JsonObject tx = new JsonObject();
        tx.addProperty("id", nextTransactionId++);
        tx.addProperty("typeId", amount >= 0 ? 1 : 2);
        tx.addProperty("eventId", eventId);
        tx.addProperty("amount", amount);
        tx.addProperty("date", now());
        tx.addProperty("title", title);
        account.transactions.add(tx);
        LOG.info("user " + account.userId + ": " + (amount >= 0 ? "+" : "") + amount + " (" + title
                + "), balance " + account.balance);
    }

    // ---- bonuses

    /**
     * Paid with points. Without enough points the result is 0. A bonus with an activation code
     * waits for the place's code; one without is activated at once.
     */
    JsonObject requestBonus(Account user, int bonusId) {
        JsonObject bonus = bonus(bonusId);
        if (bonus.get("bonusTypeId").getAsInt() == 3) throw new HttpError(400, "Колесо удачи запускается отдельно");
        int price = bonus.get("price").getAsInt();
        JsonObject result = new JsonObject();
        if (user.balance < price) {
            result.addProperty("result", 0);
            result.addProperty("activated", 0);
            return result;
        }
        if (price > 0) addPoints(user, -price, 2, "Бонус «" + bonus.get("title").getAsString() + "»");
        BonusTx tx = newBonusTx(user, bonus);
        result.addProperty("result", 1);
        result.addProperty("activated", tx.activated);
        result.addProperty("transactionNum", tx.trNum);
        return result;
    }

    JsonObject activateBonus(Account user, int bonusId, String code) {
        JsonObject bonus = bonus(bonusId);
        BonusTx waiting = null;
        for (BonusTx tx : bonusTxs) {
            if (tx.userId == user.userId && tx.bonusId == bonusId && tx.activated == 0) waiting = tx;
        }
        if (waiting == null) throw new HttpError(400, "Бонус не оплачен");
        JsonObject result = new JsonObject();
        if (code == null || !code.equals(str(bonus, "activationCode"))) {
            result.addProperty("result", 0);
            result.addProperty("activated", 0);
            return result;
        }
        waiting.activated = 1;
        waiting.activatedTime = now();
        result.addProperty("result", 1);
        result.addProperty("activated", 1);
        result.addProperty("transactionNum", waiting.trNum);
        return result;
    }

    /**
     * Takes the wheel's price and draws a prize by the weights of the data file; id 0 is no
     * prize.
     */
    JsonObject lucky(Account user) {
        JsonObject fortune = data.getAsJsonObject("fortune");
        JsonObject wheel = bonus(fortune.get("bonusId").getAsInt());
        int price = wheel.get("price").getAsInt();
        if (user.balance < price) throw new HttpError(400, "Недостаточно баллов: нужно " + price);
        addPoints(user, -price, 3, "Колесо удачи");
        JsonArray prizes = fortune.getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement p : prizes) total += p.getAsJsonObject().get("weight").getAsInt();
        int draw = random.nextInt(total);
        JsonObject prize = null;
        for (JsonElement p : prizes) {
            prize = p.getAsJsonObject();
            draw -= prize.get("weight").getAsInt();
            if (draw < 0) break;
        }
        JsonObject gift = new JsonObject();
        int prizeId = prize.get("bonusId").getAsInt();
        if (prizeId == 0) {
            gift.addProperty("id", 0);
            gift.addProperty("title", str(prize, "title"));
            gift.addProperty("transactionId", 0);
        } else {
            JsonObject bonus = bonus(prizeId);
            BonusTx tx = newBonusTx(user, bonus);
            gift.addProperty("id", prizeId);
            gift.addProperty("title", bonus.get("title").getAsString());
            gift.addProperty("transactionId", tx.id);
        }
        LOG.info("user " + user.userId + " spun the wheel: " + gift);
        return gift;
    }

    JsonObject bonusTransaction(Account user, int id) {
        for (BonusTx tx : bonusTxs) {
            if (tx.id == id && tx.userId == user.userId) return json(tx);
        }
        throw new HttpError(404, "Бонус не найден");
    }

    JsonArray bonusTransactions(Account user, boolean activated) {
        JsonArray result = new JsonArray();
        for (BonusTx tx : bonusTxs) {
            if (tx.userId == user.userId && (tx.activated == 1) == activated) result.add(json(tx));
        }
        return result;
    }

    private BonusTx newBonusTx(Account a, JsonObject bonus) {
        BonusTx tx = new BonusTx();
        tx.id = nextBonusTxId++;
        tx.userId = a.userId;
        tx.bonusId = bonus.get("id").getAsInt();
        tx.trNum = String.format("%08d", random.nextInt(100000000));
        tx.created = now();
        tx.activated = str(bonus, "activationCode") == null ? 1 : 0;
        if (tx.activated == 1) tx.activatedTime = tx.created;
        bonusTxs.add(tx);
        return tx;
    }

    private JsonObject json(BonusTx tx) {
        JsonObject bonus = bonus(tx.bonusId);
        JsonObject json = new JsonObject();
        json.addProperty("id", tx.id);
        json.addProperty("bonusId", tx.bonusId);
        json.addProperty("title", bonus.get("title").getAsString());
        json.addProperty("placeTitle", placeTitle(bonus));
        json.addProperty("trNum", tx.trNum);
        json.addProperty("activated", tx.activated);
        json.addProperty("activatedTime", tx.activatedTime);
        json.addProperty("created", tx.created);
        return json;
    }

    // ---- invitations

    JsonObject checkInvite(Account user, long msisdn) {
        checkMsisdn(msisdn);
        if (accounts.containsKey(msisdn)) throw new HttpError(400, "Этот номер уже участвует в программе");
        int points = data.getAsJsonObject("service").get("bonusFriend").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Привет! Установи приложение " + data.get("mall").getAsString()
                + " и войди по номеру +7" + msisdn + " — мы оба получим по " + points
                + " баллов. Код приглашения: " + user.userId);
        return answer;
    }

    /**
     * The friend's first sign-in brings the inviter the points of bonusFriend.
     */
    JsonObject invite(Account user, long msisdn, String message) {
        checkInvite(user, msisdn);
        if (message == null || message.isEmpty()) throw new HttpError(400, "Пустое приглашение");
        invitations.put(msisdn, user.userId);
        LOG.info("SMS to +7" + msisdn + ": " + message);
        return new JsonObject();
    }

    // ---- feedback

    JsonObject feedback(String email, String message, int typeId, int placeId, int images) {
        if (email == null || !email.contains("@")) throw new HttpError(400, "Укажите e-mail");
        if (message == null || message.trim().isEmpty()) throw new HttpError(400, "Пустое сообщение");
        byId(data.getAsJsonArray("feedbackTypes"), typeId, "Неизвестный тип обращения");
        String code = String.format("FB-%05d", feedback.size() + 1);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("code", code);
        ticket.addProperty("email", email);
        ticket.addProperty("message", message);
        ticket.addProperty("typeId", typeId);
        ticket.addProperty("placeId", placeId);
        ticket.addProperty("images", images);
        ticket.addProperty("created", now());
        feedback.add(ticket);
        LOG.info("feedback " + ticket);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    // ---- receipts

    /**
     * 1 when the QR code is a receipt's that can be registered as it is, 0 when a photo must
     * confirm it; 400 for a receipt already registered.
     */
    JsonObject verifyQr(Account user, String qr) {
        Map<String, String> fields = parseReceiptQr(qr);
        JsonObject answer = new JsonObject();
        if (fields != null && registeredReceipts.contains(receiptKey(fields))) {
            throw new HttpError(400, "Этот чек уже зарегистрирован");
        }
        answer.addProperty("res", fields == null ? 0 : 1);
        return answer;
    }

    /**
     * Registers the receipt and credits pointsPercent of its sum.
     */
    JsonObject sendQr(Account user, String qr) {
        Map<String, String> fields = parseReceiptQr(qr);
        if (fields == null) throw new HttpError(400, "QR-код не похож на чек");
        JsonObject receipt = newReceipt(user, qr);
        accept(user, receipt, fields);
        JsonObject answer = new JsonObject();
        answer.add("id", receipt.get("id"));
        return answer;
    }

    /**
     * A photo of a receipt waits for checking; an update replaces the photo of the user's receipt.
     */
    JsonObject sendReceipt(Account user, String receiptId, String qrdata, byte[] image, boolean update) {
        if (image == null || image.length == 0) throw new HttpError(400, "Нет фотографии чека");
        JsonObject receipt;
        if (update) {
            receipt = receipt(user, receiptId);
        } else {
            receipt = newReceipt(user, qrdata);
        }
        receipt.addProperty("imageSize", image.length);
        receipt.addProperty("photos", integer(receipt, "photos") + 1);
        receipt.addProperty("statusId", 1);
        JsonObject answer = new JsonObject();
        answer.add("id", receipt.get("id"));
        return answer;
    }

    /**
     * data is the text recognized on the photo: needConfirm 2 when there is none, 0 when it holds
     * the receipt's fields (the receipt is then accepted), 1 when an operator must check it.
     */
    JsonObject validateReceipt(Account user, String receiptId, String text) {
        JsonObject receipt = receipt(user, receiptId);
        JsonObject answer = new JsonObject();
        if (text == null || text.trim().isEmpty()) {
            answer.addProperty("needConfirm", 2);
            return answer;
        }
        receipt.addProperty("text", text);
        Map<String, String> fields = parseReceiptQr(text.trim());
        if (fields != null && !registeredReceipts.contains(receiptKey(fields))) {
            accept(user, receipt, fields);
            answer.addProperty("needConfirm", 0);
        } else {
            answer.addProperty("needConfirm", 1);
        }
        return answer;
    }

    private JsonObject newReceipt(Account a, String qr) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", "R-" + String.format("%06d", nextReceiptId++));
        receipt.addProperty("userId", a.userId);
        receipt.addProperty("qr", qr);
        receipt.addProperty("statusId", 1);
        receipt.addProperty("created", now());
        receipts.put(receipt.get("id").getAsString(), receipt);
        return receipt;
    }

    private JsonObject receipt(Account user, String receiptId) {
        JsonObject receipt = receiptId == null ? null : receipts.get(receiptId);
        if (receipt == null || receipt.get("userId").getAsInt() != user.userId) {
            throw new HttpError(404, "Чек не найден");
        }
        return receipt;
    }

    private void accept(Account a, JsonObject receipt, Map<String, String> fields) {
        String key = receiptKey(fields);
        if (!registeredReceipts.add(key)) throw new HttpError(400, "Этот чек уже зарегистрирован");
        double sum = Double.parseDouble(fields.get("s"));
        int points = (int) Math.round(sum * data.getAsJsonObject("receipts").get("pointsPercent").getAsInt() / 100);
        receipt.addProperty("statusId", 2);
        receipt.addProperty("sum", sum);
        receipt.addProperty("points", points);
        addPoints(a, points, 1, "Чек " + receipt.get("id").getAsString());
    }

    private static final Pattern QR_FIELD = Pattern.compile("([a-z]+)=([^&]*)");

    /**
     * The fields of a fiscal receipt's QR code such as "t=20240501T1830&s=1250.00&fn=...&i=...&fp=...",
     * or null when it is not one.
     */
    private static Map<String, String> parseReceiptQr(String qr) {
        if (qr == null) return null;
        Map<String, String> fields = new HashMap<>();
        Matcher m = QR_FIELD.matcher(qr);
        while (m.find()) fields.put(m.group(1), m.group(2));
        for (String key : new String[]{"t", "s", "fn", "i", "fp"}) {
            if (fields.get(key) == null || fields.get(key).isEmpty()) return null;
        }
        try {
            if (Double.parseDouble(fields.get("s")) <= 0) return null;
        } catch (NumberFormatException e) {
            return null;
        }
        return fields;
    }

    private static String receiptKey(Map<String, String> fields) {
        return fields.get("fn") + "/" + fields.get("i") + "/" + fields.get("fp");
    }

    // ---- parking

    /**
     * The first freeMinutes are free, then every started hour costs hourRate.
     */
    JsonObject parkingCost(String number) {
        Ticket ticket = ticket(number);
        JsonObject parking = data.getAsJsonObject("parking");
        long minutes = (System.currentTimeMillis() - ticket.entered) / 60000L;
        int cost = minutes <= parking.get("freeMinutes").getAsInt()
                ? 0 : (int) ((minutes + 59) / 60) * parking.get("hourRate").getAsInt();
        int toPay = Math.max(0, cost - ticket.paid);
        JsonObject answer = new JsonObject();
        answer.addProperty("ticket", number);
        answer.addProperty("status", toPay == 0 ? "paid" : "refill");
        answer.addProperty("entered", new SimpleDateFormat(DATE).format(new Date(ticket.entered)));
        answer.addProperty("minutes", minutes);
        answer.addProperty("cost", cost);
        answer.addProperty("paid", ticket.paid);
        answer.addProperty("toPay", toPay);
        return answer;
    }

    /**
     * Points pay at once. Money is paid on the payment service's page (confirmationUrl), whose
     * stand-in takes none: the payment stays unpaid and the ticket keeps its cost.
     */
    JsonObject parkingPay(Account user, String number, String method) {
        JsonObject cost = parkingCost(number);
        int toPay = cost.get("toPay").getAsInt();
        if ("points".equals(method)) {
            if (user.balance < toPay) throw new HttpError(400, "Недостаточно баллов: нужно " + toPay);
            if (toPay > 0) {
                addPoints(user, -toPay, 5, "Парковка, билет " + number);
                ticket(number).paid += toPay;
            }
            return parkingCost(number);
        }
        String id = "P-" + String.format("%06d", nextPaymentId++);
        JsonObject payment = new JsonObject();
        payment.addProperty("ticket", number);
        payment.addProperty("amount", toPay);
        payment.addProperty("status", "unpaid");
        payments.put(id, payment);
        JsonObject answer = new JsonObject();
        answer.addProperty("ticket", number);
        answer.addProperty("status", "unpaid");
        answer.addProperty("toPay", toPay);
        answer.addProperty("confirmationUrl", "/payments/" + id);
        return answer;
    }

    /**
     * The payment service's page of a payment: it takes no money and leads back to the shop's
     * return address, /payments/{id}/success, as the real page does when it is done.
     */
    String paymentPage(String id) {
        JsonObject payment = payment(id);
        return "<html><body><p>Оплата парковки, билет " + payment.get("ticket").getAsString() + ": "
                + payment.get("amount").getAsInt() + " ₽</p><p>Платёжный сервис недоступен, платёж не проведён.</p>"
                + "<a href=\"/payments/" + id + "/success\">Вернуться в магазин</a></body></html>";
    }

    /**
     * The shop's return address after the payment page; the payment's status stays as it is.
     */
    String paymentReturn(String id) {
        return "<html><body><p>Статус платежа: " + payment(id).get("status").getAsString() + "</p></body></html>";
    }

    private JsonObject payment(String id) {
        JsonObject payment = payments.get(id);
        if (payment == null) throw new HttpError(404, "Платёж не найден");
        return payment;
    }

    private Ticket ticket(String number) {
        if (number == null || !number.matches("\\d{18}")) throw new HttpError(400, "Неверный номер билета");
        Ticket ticket = tickets.get(number);
        if (ticket == null) throw new HttpError(400, "Парковочный билет не найден");
        return ticket;
    }

    // ---- helpers

    private List<JsonObject> places() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) result.add(e.getAsJsonObject());
        return result;
    }

    private JsonObject place(int id) {
        return byId(data.getAsJsonArray("places"), id, "Место не найдено");
    }

    private JsonObject bonus(int id) {
        return byId(data.getAsJsonArray("bonuses"), id, "Бонус не найден");
    }

    private String placeTitle(JsonObject bonus) {
        if (bonus.has("placeTitle")) return bonus.get("placeTitle").getAsString();
        return place(bonus.get("placeId").getAsInt()).get("title").getAsString();
    }

    private static JsonObject byId(JsonArray array, int id, String notFound) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        throw new HttpError(404, notFound);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key).deepCopy());
        }
        return to;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }
}
