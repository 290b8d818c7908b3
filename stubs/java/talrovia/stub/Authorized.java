/*
 * Part of the stand-in nursery server (see NurseryServer): the persons a parent authorises to pick
 * a child up, on which weekdays (1 Monday to 5 Friday), with an optional photo.
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Authorized {

    static void register(final NurseryServer s) {
        s.on("user/list_authorized_person", (form, files) -> {
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : s.where("authorized", "child_id", String.valueOf(form.get("child_id")))) {
                if (e.getAsJsonObject().get("parents_id").getAsString().equals(form.get("parents_id"))) {
                    list.add(e);
                }
            }
            if (list.size() == 0) {
                return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay personas autorizadas" : "No authorised persons");
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("AUTHPERDETA", list);
            return reply;
        });
        s.on("user/add_authorized_person", (form, files) -> {
            JsonObject child = s.first("children", "child_id", String.valueOf(form.get("child_id")));
            if (child == null || !child.get("parent_id").getAsString().equals(form.get("parents_id"))) {
                return NurseryServer.reply(false, "Child not found");
            }
            JsonObject person = new JsonObject();
            person.addProperty("id", String.valueOf(s.nextId()));
            for (String key : new String[]{"parents_id", "child_id", "person_name", "document_number", "phone_number"}) {
                person.addProperty(key, form.get(key));
            }
            String photo = files.containsKey("photo") ? s.store(files.get("photo"), form.get("photo")) : "";
            person.addProperty("photo", photo);
            person.addProperty("big_photo", photo);
            person.addProperty("small_photo", photo);
            person.addProperty("is_approved_by_admin", "0");
            person.addProperty("status", "1");
            person.addProperty("created_by", form.get("parents_id"));
            person.addProperty("created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray days = new JsonArray();
            for (String day : String.valueOf(form.get("days")).split(",")) {
                if (day.matches("[1-5]")) {
                    days.add(day);
                }
            }
            person.add("days_details", days);
            s.data.getAsJsonArray("authorized").add(person);
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Persona autorizada añadida" : "Authorised person added");
        });
        s.on("user/delete_authorized_person", (form, files) -> {
            JsonObject person = s.first("authorized", "id", String.valueOf(form.get("authorized_person_id")));
            if (person == null) {
                return NurseryServer.reply(false, "Authorised person not found");
            }
            s.data.getAsJsonArray("authorized").remove(person);
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Persona autorizada eliminada" : "Authorised person deleted");
        });
    }
}
