/*
 * Part of the stand-in nursery server (see NurseryServer): a child's photos ("my_child" "0") or
 * the photos of the child's playgroup ("1"), grouped by month in the order they were taken.
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class Photos {

    static void register(final NurseryServer s) {
        s.on("user/photos", (form, files) -> {
            JsonObject child = s.first("children", "child_id", String.valueOf(form.get("child_id")));
            if (child == null || !child.get("parent_id").getAsString().equals(form.get("parent_id"))) {
                return NurseryServer.reply(false, "Child not found");
            }
            boolean playgroup = "1".equals(form.get("my_child"));
            String owner = playgroup ? "playgroup_id" : "child_id";
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonElement e : s.where("photos", owner, child.get(owner).getAsString())) {
                JsonObject photo = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"photo_id", "photo_file_name", "photo_title"}) {
                    item.add(key, photo.get(key));
                }
                months.computeIfAbsent(photo.get("month").getAsString(), m -> new JsonArray()).add(item);
            }
            if (months.isEmpty()) {
                return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay fotos" : "No photos found");
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> month : months.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("month", month.getKey());
                group.add("photo", month.getValue());
                list.add(group);
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("photo_list", list);
            return reply;
        });
    }
}
