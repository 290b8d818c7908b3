/*
 * Part of the stand-in nursery server (see NurseryServer): the events of the playgroups of a
 * parent's children, by month, by day and one by one.
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

class Calendar {

    static void register(final NurseryServer s) {
        s.on("user/calender_list", (form, files) -> events(s, form.get("parent_id"), null, form));
        s.on("user/event_list", (form, files) -> {
            try {
                String day = new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(form.get("date")));
                return events(s, form.get("parent_id"), day, form);
            } catch (ParseException | NullPointerException e) {
                return NurseryServer.reply(false, "Invalid date");
            }
        });
        s.on("user/event_detail", (form, files) -> {
            JsonObject event = s.first("events", "id", String.valueOf(form.get("event_id")));
            if (event == null) {
                return NurseryServer.reply(false, "Event not found");
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("event_list", event);
            return reply;
        });
    }

    /** The events of the parent's playgroups, all of them or those of one day ("dd-MM-yyyy"). */
    private static JsonObject events(NurseryServer s, String parentId, String day, java.util.Map<String, String> form) {
        Set<String> playgroups = new HashSet<>();
        for (JsonElement child : s.where("children", "parent_id", String.valueOf(parentId))) {
            playgroups.add(child.getAsJsonObject().get("playgroup_id").getAsString());
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (playgroups.contains(event.get("playgroup_id").getAsString())
                    && (day == null || day.equals(event.get("date").getAsString()))) {
                list.add(event);
            }
        }
        if (list.size() == 0) {
            return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay eventos" : "No events found");
        }
        JsonObject reply = NurseryServer.reply(true, "");
        reply.add("event_list", list);
        return reply;
    }
}
