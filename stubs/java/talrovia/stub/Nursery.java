/*
 * Part of the stand-in nursery server (see NurseryServer): a child's day report (feeding, needs,
 * milk, breaks and the day's menu) for one date.
 */
package talrovia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Nursery {

    static void register(final NurseryServer s) {
        s.on("user/child_babysitting_detail", (form, files) -> {
            JsonObject child = s.first("children", "child_id", String.valueOf(form.get("child_id")));
            if (child != null && child.get("parent_id").getAsString().equals(form.get("parents_id"))) {
                for (JsonElement e : s.where("reports", "child_id", form.get("child_id"))) {
                    if (e.getAsJsonObject().get("date").getAsString().equals(form.get("date"))) {
                        JsonObject reply = NurseryServer.reply(true, "");
                        reply.add("BABYSETTINGDATA", e);
                        return reply;
                    }
                }
            }
            return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay informe" : "No report for this day");
        });
    }
}
