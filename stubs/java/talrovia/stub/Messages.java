/*
 * Part of the stand-in nursery server (see NurseryServer): the message threads of a parent's child
 * with its teacher ("is_admin" "0") and with the office ("1"), their messages and read marks.
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Messages {

    /** A message's sender: "1" the teacher, "2" the parent, "3" the office. */
    private static final String FROM_PARENT = "2";

    static void register(final NurseryServer s) {
        s.on("user/message_list", (form, files) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.where("threads", "child_id", String.valueOf(form.get("child_id")))) {
                JsonObject thread = e.getAsJsonObject();
                if (thread.get("parent_id").getAsString().equals(form.get("parent_id"))
                        && thread.get("is_admin").getAsString().equals(form.get("is_admin"))) {
                    list.add(summary(s, thread));
                }
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("message_list", list);
            return reply;
        });
        s.on("user/message_detail", (form, files) -> {
            JsonObject thread = thread(s, form.get("thread_id"), form.get("parent_id"));
            if (thread == null) {
                return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay mensajes" : "No messages found");
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("message_detail", s.where("messages", "thread_id", thread.get("id").getAsString()));
            return reply;
        });
        s.on("user/read_message", (form, files) -> {
            JsonObject message = s.first("messages", "id", String.valueOf(form.get("message_id")));
            if (message == null || thread(s, message.get("thread_id").getAsString(), form.get("parent_id")) == null) {
                return NurseryServer.reply(false, "Message not found");
            }
            message.addProperty("is_read", "1");
            JsonObject read = new JsonObject();
            for (String key : new String[]{"id", "created_date", "message"}) {
                read.add(key, message.get(key));
            }
            JsonObject reply = NurseryServer.reply(true, "");
            JsonArray list = new JsonArray();
            list.add(read);
            reply.add("message_detail", list);
            return reply;
        });
        s.on("user/replaymessage", (form, files) -> {
            JsonObject message = s.first("messages", "id", String.valueOf(form.get("message_id")));
            JsonObject thread = message == null ? null : thread(s, message.get("thread_id").getAsString(), form.get("parent_id"));
            if (thread == null) {
                return NurseryServer.reply(false, "Message not found");
            }
            add(s, thread, form.get("message"));
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Respuesta enviada" : "Reply sent");
        });
        s.on("user/compose_message", (form, files) -> {
            JsonObject child = s.first("children", "child_id", String.valueOf(form.get("child_id")));
            if (child == null || !child.get("parent_id").getAsString().equals(form.get("parent_id"))) {
                return NurseryServer.reply(false, "Child not found");
            }
            boolean admin = "1".equals(form.get("is_admin"));
            JsonObject staff = child.getAsJsonObject(admin ? "admin_detail" : "teacher_detail");
            JsonObject thread = new JsonObject();
            thread.addProperty("id", String.valueOf(s.nextId()));
            thread.addProperty("parent_id", form.get("parent_id"));
            thread.addProperty("child_id", form.get("child_id"));
            thread.addProperty("is_admin", admin ? "1" : "0");
            thread.addProperty("subject", form.get("message_title"));
            thread.add("first_name", staff.get("first_name"));
            thread.add("last_name", staff.get("last_name"));
            s.data.getAsJsonArray("threads").asList().add(0, thread);
            add(s, thread, form.get("message"));
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Mensaje enviado" : "Message sent");
        });
        s.on("user/delete_message", (form, files) -> {
            JsonObject thread = thread(s, form.get("message_id"), form.get("parent_id"));
            if (thread == null) {
                return NurseryServer.reply(false, "Message not found");
            }
            s.data.getAsJsonArray("threads").remove(thread);
            s.data.getAsJsonArray("messages").asList()
                    .removeIf(m -> m.getAsJsonObject().get("thread_id").equals(thread.get("id")));
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Mensaje eliminado" : "Message deleted");
        });
    }

    private static JsonObject thread(NurseryServer s, String id, String parentId) {
        JsonObject thread = s.first("threads", "id", String.valueOf(id));
        return thread != null && thread.get("parent_id").getAsString().equals(parentId) ? thread : null;
    }

    /** A thread as the list shows it: its last message's date and text, and the unread count. */
    private static JsonObject summary(NurseryServer s, JsonObject thread) {
        JsonObject row = thread.deepCopy();
        int unread = 0;
        for (JsonElement e : s.where("messages", "thread_id", thread.get("id").getAsString())) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("is_read").getAsString().equals("0") && !message.get("send_from").getAsString().equals(FROM_PARENT)) {
                unread++;
            }
            row.add("created_date", message.get("created_date"));
            row.add("last_msg", message.get("message"));
        }
        row.addProperty("unread", unread);
        row.addProperty("is_read", unread == 0 ? "1" : "0");
        return row;
    }

    /** The parent's new message at the end of the thread. */
    private static void add(NurseryServer s, JsonObject thread, String text) {
        JsonObject parent = s.first("parents", "parent_id", thread.get("parent_id").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(s.nextId()));
        message.add("thread_id", thread.get("id"));
        message.addProperty("message", text);
        message.addProperty("created_date", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        message.addProperty("is_read", "1");
        message.addProperty("send_from", FROM_PARENT);
        message.add("parent_id", thread.get("parent_id"));
        message.addProperty("is_reply", "1");
        message.add("subject", thread.get("subject"));
        message.addProperty("reply_msg", "");
        JsonObject sender = new JsonObject();
        sender.add("sender_id", parent.get("parent_id"));
        sender.add("first_name", parent.get("first_name"));
        sender.add("last_name", parent.get("last_name"));
        message.add("sender_data", sender);
        JsonObject receiver = new JsonObject();
        receiver.add("first_name", thread.get("first_name"));
        receiver.add("last_name", thread.get("last_name"));
        message.add("receiver_data", receiver);
        s.data.getAsJsonArray("messages").add(message);
    }
}
