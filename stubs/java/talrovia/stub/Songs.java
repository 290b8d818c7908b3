/*
 * Part of the stand-in nursery server (see NurseryServer): the songs of a child's playgroup.
 */
package talrovia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Songs {

    static void register(final NurseryServer s) {
        s.on("user/songs_list", (form, files) -> {
            JsonObject child = s.first("children", "child_id", String.valueOf(form.get("child_id")));
            JsonArray songs = child == null || !child.get("parent_id").getAsString().equals(form.get("parent_id"))
                    ? new JsonArray() : s.where("songs", "playgroup_id", child.get("playgroup_id").getAsString());
            if (songs.size() == 0) {
                return NurseryServer.reply(false, NurseryServer.spanish(form) ? "No hay canciones" : "No songs found");
            }
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("song_list", songs);
            return reply;
        });
    }
}
