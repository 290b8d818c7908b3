/*
 * Part of the stand-in nursery server (see NurseryServer): a parent's notifications, their read
 * marks and their deletion (one id, or several separated by commas).
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class Notifications {

    private static final String[] KEYS = {"id", "item_id", "notification_type", "sender_name", "child_name", "photo",
            "created_date", "message", "event_date", "is_read", "thread_id", "child_id", "msg_detail", "is_admin"};

    static void register(final NurseryServer s) {
        s.on("user/notifications", (form, files) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.where("notifications", "parent_id", String.valueOf(form.get("parent_id")))) {
                JsonObject row = new JsonObject();
                for (String key : KEYS) {
                    JsonElement value = e.getAsJsonObject().get(key);
                    row.addProperty(key, value == null ? "" : value.getAsString());
                }
                list.add(row);
            }
            if (list.size() == 0) {
                return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay notificaciones" : "No notifications");
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("event_list", list);
            return reply;
        });
        s.on("user/notifications_read", (form, files) -> {
            JsonObject notification = own(s, form.get("id"), form.get("parent_id"));
            if (notification == null) {
                return NurseryServer.reply(false, "Notification not found");
            }
            notification.addProperty("is_read", "1");
            return NurseryServer.reply(true, "");
        });
        s.on("user/notifications_delete", (form, files) -> {
            List<String> ids = Arrays.asList(String.valueOf(form.get("notification_id")).split(","));
            int before = s.data.getAsJsonArray("notifications").size();
            s.data.getAsJsonArray("notifications").asList().removeIf(n -> ids.contains(n.getAsJsonObject().get("id").getAsString())
                    && n.getAsJsonObject().get("parent_id").getAsString().equals(form.get("parent_id")));
            if (s.data.getAsJsonArray("notifications").size() == before) {
                return NurseryServer.reply(false, "Notification not found");
            }
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Notificación eliminada" : "Notification deleted");
        });
    }

    private static JsonObject own(NurseryServer s, String id, String parentId) {
        JsonObject notification = s.first("notifications", "id", String.valueOf(id));
        return notification != null && notification.get("parent_id").getAsString().equals(parentId) ? notification : null;
    }
}
