/*
 * Part of the stand-in nursery server (see NurseryServer): sign-in, the parent's children and the
 * forgotten password.
 */
package talrovia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Users {

    static void register(final NurseryServer s) {
        profile(s);
        s.on("user/user_login", (form, files) -> {
            JsonObject parent = s.first("parents", "email", String.valueOf(form.get("email")));
            if (parent == null || !parent.get("password").getAsString().equals(form.get("password"))) {
                return NurseryServer.reply(false, NurseryServer.spanish(form)
                        ? "Correo o contraseña no válidos" : "Invalid email or password");
            }
            parent.addProperty("device_token", form.get("device_token"));
            JsonObject reply = NurseryServer.reply(true, "Login successful");
            reply.add("parent_detail", parentDetail(s, parent));
            return reply;
        });
        s.on("user/child_list", (form, files) -> children(s, form.get("parent_id")));
        s.on("user/forgot_password", (form, files) -> {
            boolean known = s.first("parents", "email", String.valueOf(form.get("email"))) != null;
            String message = known
                    ? (NurseryServer.spanish(form) ? "Le hemos enviado su contraseña por correo" : "Your password has been sent to your email")
                    : (NurseryServer.spanish(form) ? "Correo no registrado" : "This email is not registered");
            return NurseryServer.reply(known, message);
        });
    }

    private static void profile(NurseryServer s) {
        s.on("user/relation", (form, files) -> {
            JsonObject reply = NurseryServer.reply(true, "");
            reply.add("relation_data", s.data.get("relations"));
            return reply;
        });
        s.on("user/user_edit_profile", (form, files) -> {
            JsonObject parent = s.first("parents", "parent_id", String.valueOf(form.get("parent_id")));
            if (parent == null) {
                return NurseryServer.reply(false, "Parent not found");
            }
            for (String key : new String[]{"first_name", "last_name", "gender", "address", "contact_no", "relation_id"}) {
                parent.addProperty(key, form.get(key));
            }
            parent.addProperty("date_of_birth", form.get("dob"));
            if (files.containsKey("profile_pic")) {
                parent.addProperty("profile_photo", s.store(files.get("profile_pic"), form.get("profile_pic")));
            }
            JsonObject reply = NurseryServer.reply(true, NurseryServer.spanish(form) ? "Perfil actualizado" : "Profile updated");
            JsonObject details = parentDetail(s, parent);
            details.remove("child_list");
            reply.add("parent_details", details);
            return reply;
        });
        s.on("user/change_password", (form, files) -> {
            JsonObject parent = s.first("parents", "login_id", String.valueOf(form.get("login_id")));
            if (parent == null || !parent.get("password").getAsString().equals(form.get("old_password"))) {
                return NurseryServer.reply(false, NurseryServer.spanish(form)
                        ? "La contraseña actual no es correcta" : "The old password is not correct");
            }
            parent.addProperty("password", form.get("password"));
            parent.addProperty("change_pwd_status", "1");
            return NurseryServer.reply(true, NurseryServer.spanish(form) ? "Contraseña cambiada" : "Password changed");
        });
    }

    /** The parent as the app stores it: every field but the password and token, with the children. */
    static JsonObject parentDetail(NurseryServer s, JsonObject parent) {
        JsonObject detail = new JsonObject();
        for (Map.Entry<String, JsonElement> e : parent.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("device_token")) {
                detail.add(e.getKey(), e.getValue());
            }
        }
        detail.add("child_list", s.where("children", "parent_id", parent.get("parent_id").getAsString()));
        return detail;
    }

    static JsonObject children(NurseryServer s, String parentId) {
        JsonObject reply = NurseryServer.reply(true, "");
        reply.add("child_details", s.where("children", "parent_id", String.valueOf(parentId)));
        if (reply.getAsJsonArray("child_details").size() == 0) {
            return NurseryServer.reply(false, "No child found");
        }
        return reply;
    }
}
