// Stand-in for the cloud service (it keeps users' accounts and commands their devices and cannot be had
// here): the paths of alarm and leave messages, cloud recordings, doorbell calls and uploaded files.
package standin;

import static standin.CloudStandIn.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class MessagePaths {

    static void register(CloudStandIn s) {
        // ---- alarm messages
        CloudStandIn.Handler alarmList = r -> {
            List<Map<String, Object>> mine = newestFirst(list(s.alarms, m -> mineAnd(s, r, m)), "alarmStartTime");
            List<Map<String, Object>> page = page(mine, r, "alarmStartTime");
            return ok("alarmLogs", page, "hasNext", page.size() < mine.size() && !page.isEmpty());
        };
        s.on("POST", "/api/message/alarms/get", true, alarmList);
        s.on("POST", "/api/message/alarms/getPage", true, alarmList);
        s.on("POST", "/api/message/alarm/read", true, r -> {
            List<String> ids = split(r.p("alarmId", "alarmIds"));
            s.alarms.stream().filter(m -> ids.contains(m.get("alarmId")) && mineAnd(s, r, m)).forEach(m -> m.put("isChecked", 1));
            return ok();
        });
        s.on("POST", "/api/message/alarm/readAll", true, r -> {
            s.alarms.stream().filter(m -> mineAnd(s, r, m)).forEach(m -> m.put("isChecked", 1));
            return ok();
        });
        s.on("POST", "/api/message/alarm/readPush", true, r -> {
            s.alarms.stream().filter(m -> mineAnd(s, r, m) && same(r, m, "channelNo", "alarmType", "alarmStartTime"))
                    .forEach(m -> m.put("isChecked", 1));
            return ok();
        });
        s.on("POST", "/api/message/alarm/delete", true, r -> {
            s.alarms.removeIf(m -> mineAnd(s, r, m) && same(r, m, "channelNo", "alarmType")
                    && (r.p("startTime") == null || r.p("startTime").equals(m.get("alarmStartTime"))));
            return ok();
        });
        s.on("POST", "/api/message/alarms/delete", true, r -> {
            List<String> ids = split(r.p("alarmIds", "alarmId"));
            s.alarms.removeIf(m -> ids.contains(m.get("alarmId")) && mineAnd(s, r, m));
            return ok();
        });
        s.on("POST", "/api/message/alarms/empty", true, r -> {
            s.alarms.removeIf(m -> mineAnd(s, r, m));
            return ok();
        });
        s.on("GET", "/v3/alarmExtLogs/{alarmId}", true, r -> {
            for (Map<String, Object> m : s.alarms) {
                if (m.get("alarmId").equals(r.vars.get("alarmId")) && mineAnd(s, r, m)) {
                    Map<String, Object> a = pick(m, "alarmId", "deviceSerial", "channelNo", "alarmType", "alarmStartTime",
                            "deviceName", "recState", "delayTime");
                    a.put("picUrl", m.get("alarmPicUrl"));
                    return v3("alarm", a);
                }
            }
            return v3err(PARAM_ERROR, "no such alarm");
        });
        // the picture the device took at the alarm: one colour per channel
        s.on("GET", "/alarms/{file}", false, r -> {
            for (Map<String, Object> m : s.alarms) {
                if (r.vars.get("file").equals(m.get("alarmId") + ".jpg")) {
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = img.getGraphics();
                    g.setColor(java.awt.Color.getHSBColor(((Integer) m.get("channelNo") * 67) % 360 / 360f, 0.5f, 0.8f));
                    g.fillRect(0, 0, 64, 36);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "jpg", out);
                    return out.toByteArray();
                }
            }
            return v3err(404, "no such picture");
        });
        s.on("POST", "/api/message/unreadCount", true, r -> {
            long alarms = s.alarms.stream().filter(m -> mineAnd(s, r, m) && Integer.valueOf(0).equals(m.get("isChecked"))).count();
            long leaves = s.leaves.stream().filter(m -> mineAnd(s, r, m) && Integer.valueOf(0).equals(m.get("status"))).count();
            return ok("alarmCount", alarms, "leaveCount", leaves, "totalCount", alarms + leaves);
        });
        // ---- leave messages
        CloudStandIn.Handler leaveList = r -> {
            List<Map<String, Object>> mine = newestFirst(list(s.leaves, m -> mineAnd(s, r, m)
                    && (r.p("senderType") == null || r.i("senderType", 0) == 0 || r.i("senderType", 0) == (Integer) m.get("senderType"))), "createTime");
            List<Map<String, Object>> page = page(mine, r, "createTime");
            return ok("leaveMsgs", page, "totalCount", mine.size(),
                    "unreadCount", mine.stream().filter(m -> Integer.valueOf(0).equals(m.get("status"))).count());
        };
        s.on("POST", "/api/message/leaves/get", true, leaveList);
        s.on("POST", "/api/message/leaves/getBySerial", true, leaveList);
        s.on("POST", "/api/message/leave/get", true, r -> {
            Map<String, Object> m = leave(s, r);
            return m == null ? err(PARAM_ERROR) : ok("leave", m);
        });
        s.on("POST", "/api/message/leave/read", true, r -> {
            List<String> ids = split(r.p("messageId"));
            s.leaves.stream().filter(m -> ids.contains(m.get("messageId")) && mineAnd(s, r, m)).forEach(m -> m.put("status", 1));
            return ok();
        });
        s.on("POST", "/api/message/leaves/readAll", true, r -> {
            s.leaves.stream().filter(m -> mineAnd(s, r, m)).forEach(m -> m.put("status", 1));
            return ok();
        });
        s.on("POST", "/api/message/leave/delete", true, r -> {
            List<String> ids = split(r.p("messageId"));
            s.leaves.removeIf(m -> ids.contains(m.get("messageId")) && mineAnd(s, r, m));
            return ok();
        });
        s.on("POST", "/api/message/leave/save", true, r -> {
            if (s.myDevice(r) == null) {
                return err(DevicePaths.DEVICE_NOT_EXIST);
            }
            Map<String, Object> m = s.addLeaveMessage(r.serial(), or(r.p("senderName"), r.account.userName), r.i("duration", 0));
            m.put("messageId", or(r.p("messageId"), (String) m.get("messageId")));
            m.put("senderType", r.i("senderType", 1));
            m.put("msgDirection", 0);
            m.put("contentType", r.i("contentType", 1));
            m.put("status", 1);
            return ok("messageId", m.get("messageId"));
        });
        s.on("POST", "/api/message/sharedFile/notify", true, r -> ok());
        // ---- cloud recordings
        CloudStandIn.Handler dayFiles = r -> {
            List<Map<String, Object>> files = files(s, r, r.p("searchDate"));
            return ok("hikCloudFiles", files, "initCloudFiles", files);
        };
        s.on("POST", "/api/cloud/v2/oneDay/partInfo/search", true, dayFiles);
        s.on("POST", "/api/cloud/oneDay/partInfo/search", true, dayFiles);
        s.on("POST", "/api/cloud/v2/files/get", true, dayFiles);
        s.on("POST", "/api/cloud/files/get", true, dayFiles);
        s.on("POST", "/api/cloud/v2/files/searchByIds", true, r -> {
            List<String> ids = split(r.p("segIds"));
            List<Map<String, Object>> files = list(files(s, r, null), f -> ids.isEmpty() || ids.contains(f.get("fileId")));
            return ok("hikCloudFiles", files, "initCloudFiles", files);
        });
        s.on("POST", "/api/cloud/files/delete", true, r -> {
            List<String> ids = split(r.p("segIds"));
            // the ids it could not delete (gone already, or not the account's) come back comma separated
            List<String> failed = new ArrayList<>(ids);
            for (Map<String, Object> f : list(s.cloudFiles, f -> ids.contains(f.get("fileId")) && s.visible(s.device((String) f.get("serial")), r.account))) {
                s.cloudFiles.remove(f);
                failed.remove(f.get("fileId"));
            }
            return ok("failIds", String.join(",", failed));
        });
        CloudStandIn.Handler days = r -> {
            TreeSet<String> out = new TreeSet<>();
            String month = r.p("searchDate") == null ? "" : r.p("searchDate").substring(0, Math.min(7, r.p("searchDate").length()));
            for (Map<String, Object> f : files(s, r, null)) {
                String day = ((String) f.get("startTime")).substring(0, 10);
                if (day.startsWith(month)) {
                    out.add(day);
                }
            }
            return ok(r.path.endsWith("hasVideoDays") ? "hasVideoDays" : "days", new ArrayList<>(out));
        };
        s.on("POST", "/api/cloud/hasVideoDays", true, days);
        s.on("POST", "/api/cloud/hasDateTime/search", true, days);
        s.on("GET", "/v3/clouds/videos/query", true, r -> v3("videos", obj("videos", files(s, r, r.p("searchDate")))));
        s.on("GET", "/v3/clouds/videosIncrPerDay", true, r -> v3("videos", obj("videos", files(s, r, r.p("searchDate")))));
        s.on("GET", "/v3/clouds/videos/alarm", true, r -> v3("videos", files(s, r, null)));
        s.on("POST", "/v3/clouds/videoDetails", true, r -> v3("videos", list(files(s, r, null), f -> inBody(r, f))));
        s.on("POST", "/v3/clouds/videos/delete", true, r -> {
            s.cloudFiles.removeIf(f -> s.visible(s.device((String) f.get("serial")), r.account) && inBody(r, f));
            return v3();
        });
        // ---- doorbell calls and faces
        s.on("GET", "/v3/calling/{deviceSerial}/list", true, r -> DevicePaths.withDevice3(s, r, d ->
                v3("data", newestFirst(list(s.calls, c -> d.get("deviceSerialNo").equals(c.get("deviceSerial"))), "callingTime"))));
        s.on("POST", "/v3/calling/updateCallingStatus", true, r -> {
            for (Map<String, Object> c : s.calls) {
                if (c.get("callingId").equals(r.p("callingId"))) {
                    // the app posts the new status as callStatus
                    c.put("callingStatus", r.i("callStatus", (Integer) c.get("callingStatus")));
                }
            }
            return v3();
        });
        s.on("POST", "/v3/calling/{deviceSerial}/updateAllMsgStatus", true, r -> {
            s.calls.stream().filter(c -> c.get("deviceSerial").equals(r.serial())).forEach(c -> c.put("read", 1));
            return v3();
        });
        // the faces found in the pictures of a device's calls: of one member, or of one call (requestBussId)
        s.on("GET", "/v3/faceservice/faceDetectRecords", true, r -> DevicePaths.withDevice3(s, r, d ->
                v3("detectionRecordInfos", faces(s, d, c -> r.p("memberId") == null
                        || r.p("memberId").equals(((Map<?, ?>) c.get("analysisData")).get("memberId")), r))));
        s.on("GET", "/v3/faceservice/faceDetectRecordsForAlarm", true, r -> DevicePaths.withDevice3(s, r, d ->
                v3("detectionRecordInfos", faces(s, d, c -> c.get("callingId").equals(r.p("requestBussId")), r))));
        // "not this person": the face of the call picture loses its member, and the corrected analysis is returned
        s.on("POST", "/v3/faceservice/correctMemberErrorDetection", true, r -> {
            Map<String, Object> corrected = obj();
            for (Map<String, Object> c : s.calls) {
                Map<String, Object> a = (Map<String, Object>) c.get("analysisData");
                if (a != null && String.valueOf(r.p("faceToken")).equals(a.get("faceToken"))) {
                    a.keySet().removeAll(java.util.Arrays.asList("memberId", "memberName", "avatar"));
                    corrected = a;
                }
            }
            return v3("alarmTransparent", corrected);
        });
        // ---- files, friends, other share pages
        // an uploaded file is kept and served at the address the upload answers
        Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
        s.on("POST", "/v3/clients/v1/file/upload", true, r -> {
            String id = s.newId();
            files.put(id, r.files.getOrDefault("file", new byte[0]));
            return v3("fileUrl", s.url() + "/files/" + id);
        });
        s.on("POST", "/v3/file/upload", true, r -> {
            String id = s.newId();
            files.put(id, r.files.getOrDefault("file", new byte[0]));
            return v3("fileInfo", obj("fileId", id, "fileUrl", s.url() + "/files/" + id));
        });
        s.on("GET", "/files/{id}", false, r -> files.containsKey(r.vars.get("id")) ? files.get(r.vars.get("id")) : v3err(404, "no such file"));
        s.on("GET", "/v3/clients/v1/app/mullan", false, r -> v3("mulLanInfo", obj()));
        s.on("POST", "/api/friend/list", true, r -> {
            List<Object> friends = new ArrayList<>();
            for (Account a : s.accounts.values()) {
                if (a != r.account) {
                    friends.add(obj("friendId", a.userId, "friendName", a.userName, "userName", a.userName));
                }
            }
            return ok("friends", friends);
        });
        s.on("POST", "/api/friend/add", true, r -> s.findAccount(r.p("shareFriendId")) == null ? err(USER_NOT_EXIST) : ok());
        for (String p : new String[]{"get", "pageList", "v2.1/update", "im/user/logininfo", "im/single/chat/user/info",
                "im/chatgroups/showinfo", "im/chatgroups/create", "im/messagenotification/set"}) {
            s.on("POST", "/api/shareManager/" + p, true, r -> ok("shareInfos", list(s.shares,
                    x -> r.account.userName.equals(x.get("fromUser")) || r.account.userName.equals(x.get("toUser")))));
        }
        s.on("POST", "/mallapi", false, r -> "true");
        // ---- third-party apps asking to act for the account (Open SDK authorization)
        s.on("POST", "/v3/oauth/appInfo", true, r -> {
            Map<String, Object> app = s.apps.get(or(r.p("appKey"), ""));
            return app == null ? v3err(PARAM_ERROR, "no such app") : v3("appInfo", obj("appName", app.get("appName"), "logoUrl", "",
                    "authDomain", s.url(), "areaDomain", s.url(), "isAuthorized", ((List<?>) app.get("grants")).contains(r.account.userName)));
        });
        s.on("POST", "/v3/oauth/grant", true, r -> {
            Map<String, Object> app = s.apps.get(or(r.p("appKey"), ""));
            if (app == null) {
                return v3err(PARAM_ERROR, "no such app");
            }
            @SuppressWarnings("unchecked") List<String> grants = (List<String>) app.get("grants");
            grants.add(r.account.userName);
            String code = s.newId();
            app.put("authCode", code);
            return v3("grant", obj("authCode", code, "state", r.p("state"), "scope", r.p("scope")));
        });
    }

    /** The message is of a device of the account, and of the device named in the request if any. */
    static boolean mineAnd(CloudStandIn s, Req r, Map<String, Object> m) {
        Map<String, Object> d = s.device((String) m.get("deviceSerial"));
        String serial = r.serial();
        return d != null && s.visible(d, r.account) && (serial == null || serial.equals(m.get("deviceSerial")));
    }

    static boolean same(Req r, Map<String, Object> m, String... keys) {
        for (String k : keys) {
            if (r.p(k) != null && !r.p(k).equals(String.valueOf(m.get(k)))) {
                return false;
            }
        }
        return true;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> items, String key) {
        items.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get(key))).reversed());
        return items;
    }

    /** The items older than lastTime (all when none is given), at most pageSize of them. */
    static List<Map<String, Object>> page(List<Map<String, Object>> items, Req r, String key) {
        String last = r.p("lastTime");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            if (out.size() < r.i("pageSize", 20) && (last == null || String.valueOf(m.get(key)).compareTo(last) < 0)) {
                out.add(m);
            }
        }
        return out;
    }

    static Map<String, Object> leave(CloudStandIn s, Req r) {
        for (Map<String, Object> m : s.leaves) {
            if (m.get("messageId").equals(r.p("messageId")) && mineAnd(s, r, m)) {
                return m;
            }
        }
        return null;
    }

    /** Cloud recordings of the request's device and channel, of one day (yyyy-MM-dd or yyyyMMdd) if given. */
    static List<Map<String, Object>> files(CloudStandIn s, Req r, String day) {
        String d = day == null ? null : day.length() == 8 ? day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) : day;
        return list(s.cloudFiles, f -> s.visible(s.device((String) f.get("serial")), r.account)
                && (r.serial() == null || r.serial().equals(f.get("serial")))
                && (r.p("channelNo") == null || r.p("channelNo").equals(String.valueOf(f.get("channelNo"))))
                && (d == null || ((String) f.get("startTime")).startsWith(d.substring(0, Math.min(10, d.length())))));
    }

    /** The recording is named in the JSON body's videos (by seqId or fileId). */
    static boolean inBody(Req r, Map<String, Object> f) {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("videos")) {
            return false;
        }
        for (com.google.gson.JsonElement e : r.json.getAsJsonObject().getAsJsonArray("videos")) {
            for (String k : new String[]{"seqId", "fileId"}) {
                if (e.getAsJsonObject().has(k) && e.getAsJsonObject().get(k).getAsString().equals(String.valueOf(f.get(k)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The face records of the device's calls that have a face and pass the filter, newest first, paged by offset and limit. */
    static List<Map<String, Object>> faces(CloudStandIn s, Map<String, Object> d, java.util.function.Predicate<Map<String, Object>> keep, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(list(s.calls, x -> d.get("deviceSerialNo").equals(x.get("deviceSerial"))
                && x.get("analysisData") instanceof Map && ((Map<?, ?>) x.get("analysisData")).get("faceToken") != null), "callingTime")) {
            if (keep.test(c)) {
                Map<?, ?> a = (Map<?, ?>) c.get("analysisData");
                out.add(obj("faceToken", a.get("faceToken"), "faceUrl", c.get("picUrl"), "crypt", c.get("crypt"),
                        "checkSum", c.get("checksum"), "memberData", obj("memberId", a.get("memberId"))));
            }
        }
        int from = Math.min(out.size(), r.i("offset", 0));
        return new ArrayList<>(out.subList(from, Math.min(out.size(), from + r.i("limit", out.size()))));
    }

    static String or(String a, String b) {
        return a == null ? b : a;
    }
}
