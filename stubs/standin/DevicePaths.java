// Stand-in for the cloud service (it keeps users' accounts and commands their devices and cannot be had
// here): the paths of the device list, adding and removing devices, their status, switches and settings,
// detectors, linked cameras, sharing, and the router's own pages.
package standin;

import static standin.CloudStandIn.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DevicePaths {

    static final int DEVICE_NOT_EXIST = 2003, ADDED_BY_ME = 5000, ADDED_BY_OTHER = 5001,
            VALIDATE_CODE_ERROR = 5002, FREE_TRIAL_USED = 2026;

    /** Members kept by the stand-in only, left out of the answers. */
    static final String[] INNER = {"owner", "validateCode", "settings"};

    static void register(CloudStandIn s) {
        // ---- lists
        s.on("POST", "/api/camera/list", true, r -> ok("cameraInfos", cameras(s, r.account, null)));
        s.on("POST", "/api/device/list", true, r -> ok("deviceInfos", devices(s, r.account, null)));
        s.on("POST", "/api/camera/infos", true, r -> ok("cameraInfos", cameras(s, r.account, split(r.p("serials"))),
                "deviceInfos", devices(s, r.account, split(r.p("serials")))));
        s.on("POST", "/api/device/pagelist", true, r -> {
            List<Map<String, Object>> all = devices(s, r.account, null);
            int start = r.i("pageStart", 0) * r.i("pageSize", 1000), end = Math.min(all.size(), start + r.i("pageSize", 1000));
            List<Map<String, Object>> page = start < end ? all.subList(start, end) : new ArrayList<>();
            List<String> serials = new ArrayList<>();
            page.forEach(d -> serials.add((String) d.get("deviceSerialNo")));
            return ok("deviceInfos", page, "cameraInfos", cameras(s, r.account, serials),
                    "page", obj("offset", start, "limit", r.i("pageSize", 1000), "totalResults", all.size(), "hasNext", end < all.size()));
        });
        s.on("POST", "/api/camera/share", true, r -> {
            List<Map<String, Object>> shared = list(cameras(s, r.account, null), c -> Integer.valueOf(1).equals(c.get("isShared")));
            List<String> serials = new ArrayList<>();
            shared.forEach(c -> serials.add((String) c.get("deviceSerial")));
            return ok("cameraInfos", shared, "deviceInfos", devices(s, r.account, serials));
        });
        s.on("GET", "/v3/userdevices/v1/devices/status", true, r -> {
            Map<String, Object> infos = new LinkedHashMap<>();
            for (Map<String, Object> d : mine(s, r)) {
                infos.put((String) d.get("deviceSerialNo"), obj("deviceSerial", d.get("deviceSerialNo"),
                        "diskNum", d.get("diskNum"), "diskState", d.get("diskStatus"), "isEncrypt", d.get("isEncrypt"),
                        "encryptPwd", d.get("encryptPwd"), "privacyStatus", d.get("privateStatus"),
                        "alarmSoundMode", d.get("alarmSoundMode"), "upgradeStatus", d.get("upgradeStatus"),
                        "globalStatus", d.get("defence"), "batteryStatus", 100, "optionals", obj()));
            }
            return v3("statusInfos", infos);
        });
        s.on("GET", "/v3/userdevices/v1/devices/p2p", true, r -> {
            Map<String, Object> infos = new LinkedHashMap<>();
            mine(s, r).forEach(d -> infos.put((String) d.get("deviceSerialNo"), List.of(obj("ip", "127.0.0.1", "port", 6000))));
            return v3("p2pInfos", infos);
        });
        s.on("GET", "/v3/userdevices/v1/devices/kms", true, r -> {
            Map<String, Object> infos = new LinkedHashMap<>();
            mine(s, r).forEach(d -> infos.put((String) d.get("deviceSerialNo"), obj("deviceSerial", d.get("deviceSerialNo"),
                    "secretKey", md5("key" + d.get("deviceSerialNo")), "version", "1")));
            return v3("kmsInfos", infos);
        });
        s.on("GET", "/v3/p2pbusiness/configurations/p2p", true, r -> {
            long expire = System.currentTimeMillis() / 1000 + 86400;
            List<Integer> salt = new ArrayList<>();
            for (byte b : md5(r.account.userId).substring(0, 32).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                salt.add(b & 0xff);
            }
            return v3("expireTime", expire, "ticket", md5(r.account.userId + expire),
                    "secret", obj("version", 1, "saltIndex", 1, "data", salt.toString(), "expireTime", expire));
        });
        s.on("GET", "/snapshot/{serial}/{picture}", false, r -> Devices.get(r.vars.get("serial")).snapshots
                .get(Integer.parseInt(r.vars.get("picture").replace(".jpg", ""))));
        s.on("GET", "/v3/cameras/ticketInfo", true, r -> v3("ticketInfo", obj("ticket", md5(r.serial() + System.nanoTime()))));
        s.on("GET", "/v3/streaming/vtm/{deviceSerial}/{channelNo}", true, r -> v3("streamServerConfig", obj("forceStreamType", 0)));
        s.on("GET", "/v3/userdevices/v1/capacity/info", true, r -> v3("capacityInfo",
                obj("categoryInfo", obj("category", r.p("deviceType"), "usedCategory", r.p("deviceType")))));
        s.on("GET", "/v3/userdevices/v1/managed/{deviceSerial}/base", true, r -> {
            Map<String, Object> d = s.myDevice(r);
            return d == null ? v3err(DEVICE_NOT_EXIST, "no device")
                    : v3("managedDeviceInfo", obj("deviceSerial", d.get("deviceSerialNo"), "deviceName", d.get("name")));
        });
        s.on("GET", "/v3/userdevices/v1/managed/{deviceSerial}/ipcs", true, r -> {
            List<Object> ipcs = new ArrayList<>();
            for (Map<String, Object> c : s.camerasOf(r.serial())) {
                if (c.get("ipcSerial") != null) {
                    ipcs.add(obj("deviceSerial", c.get("ipcSerial"), "deviceName", c.get("cameraName"), "status", c.get("status")));
                }
            }
            return v3("relatedIpcInfos", ipcs);
        });
        // ---- search, add, delete
        s.on("POST", "/api/device/search", true, r -> {
            Object[] found = search(s, r);
            Map<String, Object> body = ok(java.util.Arrays.copyOfRange(found, 1, found.length));
            body.put("resultCode", found[0]);
            return body;
        });
        s.on("GET", "/v3/userdevices/v2/devices/search", true, r -> {
            Object[] found = search(s, r);
            Map<String, Object> body = v3("searchDeviceInfo", obj(java.util.Arrays.copyOfRange(found, 1, found.length)));
            body.put("meta", obj("code", (Integer) found[0] == 0 ? 200 : found[0], "message", ""));
            return body;
        });
        s.on("POST", "/api/device/add", true, r -> {
            Object added = add(s, r);
            if (added instanceof Integer) {
                return err((Integer) added);
            }
            Map<String, Object> d = (Map<String, Object>) added;
            return ok("deviceInfo", view(d), "cameraInfos", s.camerasOf((String) d.get("deviceSerialNo")));
        });
        s.on("POST", "/v3/userdevices/v2/devices", true, r -> {
            Object added = add(s, r);
            return added instanceof Integer ? v3err((Integer) added, "add failed") : v3();
        });
        s.on("POST", "/api/device/delete", true, r -> delete(s, r) ? ok() : err(DEVICE_NOT_EXIST));
        s.on("DELETE", "/v3/userdevices/v2/devices", true, r -> delete(s, r) ? v3() : v3err(DEVICE_NOT_EXIST, "no device"));
        // what the add flows may do with a model: the capabilities (supportExt) of a device of that model and
        // version; a capability it does not name keeps the common setting (sound and light tips, QR code, cable;
        // 5 GHz only where its supportExt names it)
        s.on("POST", "/api/device/configuration", true, r -> {
            Map<String, Object> found = null;
            for (Device dev : Devices.all()) {
                Map<String, Object> d = s.device(dev.serial);
                if (d != null && dev.model.equals(r.p("deviceType")) && (found == null || dev.version.equals(r.p("deviceVersion")))) {
                    found = d;
                }
            }
            String ext = found == null ? "" : String.valueOf(found.getOrDefault("supportExt", ""));
            Map<?, ?> has = ext.startsWith("{") ? GSON.fromJson(ext, Map.class) : obj();
            java.util.function.Function<String, Boolean> on = k -> !has.containsKey(k) || String.valueOf(has.get(k)).matches("1(\\.0)?");
            return ok("deviceConfigInfo", obj("deviceBaseConfigInfos", new ArrayList<>(), "supportExtShort", "",
                    "supportExt", ext, "devicePreUrl", "", "supportSoundTips", on.apply("support_device_sound"),
                    "supportLightTips", on.apply("support_device_light"), "supportQrcodeWifi", on.apply("support_qr_add"),
                    "supportLANLine", on.apply("support_device_wired"), "support5GWifi", false, "supportNewSoundCapcity", true,
                    "supportQrcodeWifiModels", ""));
        });
        // ---- one device
        s.on("POST", "/api/device/get", true, r -> withDevice(s, r, d -> ok("deviceInfo", view(d),
                "cameraInfos", s.camerasOf((String) d.get("deviceSerialNo")))));
        s.on("POST", "/api/device/getStatus", true, r -> withDevice(s, r, d -> ok("defence", d.get("defence"),
                "diskStatus", 0, "onlineStatus", d.get("status"), "privateStatus", d.get("privateStatus"),
                "upgradeProgress", Math.max(0, dev(d).upgradeProgress()),
                "upgradeStatus", d.get("upgradeStatus"))));
        s.on("POST", "/api/device/{serial}/ext/status", true, r -> {
            Map<String, Object> d = s.device(r.vars.get("serial"));
            if (d == null || !s.visible(d, r.account)) {
                return err(DEVICE_NOT_EXIST);
            }
            Map<String, Object> st = obj("deviceSerial", d.get("deviceSerialNo"), "powerStatus", 1, "batteryStatus", 100,
                    "powerRemaining", 100, "NightVision_Model", setting(d, "kv.NightVision_Model", ""), "icrStatus", 0,
                    "Alarm_Light", "{\"luminance\":" + setting(d, "luminance", 50) + "}", "diskHealth", "0");
            st.putAll(settingsOf(d, "ext."));
            st.putAll(settingsOf(d, "kv."));
            return ok("status", st);
        });
        s.on("POST", "/api/device/querySwitchStatus", true, r -> withDevice(s, r, d -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sw : switches(d)) {
                out.add(obj("type", sw.get("type"), "status", Boolean.TRUE.equals(sw.get("enable")) ? 1 : 0));
            }
            return ok("statusList", out);
        }));
        s.on("POST", "/api/device/switchStatus/set", true, r -> withDevice(s, r, d -> {
            setSwitch(d, r.i("type", 0), r.i("channelNo", 0), r.i("enable", 0) == 1);
            return ok();
        }));
        s.on("PUT", "/v3/devices/{deviceSerial}/switch", true, r -> withDevice3(s, r, d -> {
            setSwitch(d, r.i("type", r.i("switchType", 0)), r.i("channelNo", 0), r.i("enable", 0) == 1);
            return v3();
        }));
        s.on("PUT", "/v3/devices/{deviceSerial}/{channelNo}/{enable}/{type}/switchStatus", true, r -> withDevice3(s, r, d -> {
            setSwitch(d, r.i("type", 0), r.i("channelNo", 0), r.i("enable", 0) == 1);
            return v3();
        }));
        s.on("POST", "/api/device/notify/switch", true, r -> withDevice(s, r, d -> {
            d.put("offlineNotify", r.i("status", 0));
            return ok();
        }));
        s.on("POST", "/api/device/defence/set", true, r -> withDevice(s, r, d -> {
            String type = String.valueOf(r.p("type"));
            d.put("defence", r.i("status", 0) == 0 ? 0 : "AtHome".equals(type) ? 8 : "OutDoor".equals(type) ? 16 : r.i("status", 0));
            for (Map<String, Object> c : s.camerasOf((String) d.get("deviceSerialNo"))) {
                if (r.i("channelNo", 0) <= 0 || Integer.valueOf(r.i("channelNo", 0)).equals(c.get("channelNo"))) {
                    c.put("defence", r.i("status", 0));
                }
            }
            return ok();
        }));
        // isEncrypt 1 turns encryption on, 0 off (with a code sent to the account, or the device's code),
        // 2 gives a new code (with the old one); a wrong code is refused as any wrong SMS code is
        s.on("POST", "/api/device/updateEncrypt", true, r -> withDevice(s, r, d -> {
            String given = r.p("validateCode", "oldPassword");
            Device dev = dev(d);
            if (r.i("isEncrypt", 1) != 1 && !s.checkCode(r.p("validateCode"), AccountPaths.contactOf(r.account))
                    && !dev.verifyCode.equals(given)) {
                return err(CODE_ERROR);
            }
            if (r.i("isEncrypt", 0) != 2) {
                dev.encrypted = r.i("isEncrypt", 0) == 1;
            }
            if (r.p("password") != null) {
                dev.verifyCode = r.p("password");
            }
            s.sync(d);
            return ok("encryptPwd", d.get("encryptPwd"));
        }));
        s.on("POST", "/api/device/query/encryptkey", true, r -> withDevice(s, r, d ->
                s.checkCode(r.p("smsCode", "validateCode", "checkcode"), AccountPaths.contactOf(r.account))
                        ? ok("encryptkey", dev(d).verifyCode) : err(CODE_ERROR)));
        s.on("POST", "/api/device/updateName", true, r -> withDevice(s, r, d -> {
            d.put("name", r.p("deviceName"));
            return ok();
        }));
        s.on("POST", "/api/camera/updateName", true, r -> {
            for (Map<String, Object> c : s.cameras) {
                if (c.get("cameraId").equals(r.p("cameraId")) && s.visible(s.device((String) c.get("deviceSerial")), r.account)) {
                    c.put("cameraName", r.p("name"));
                    return ok();
                }
            }
            return err(DEVICE_NOT_EXIST);
        });
        s.on("POST", "/api/camera/setVideoLevel", true, r -> withCamera(s, r, c -> {
            c.put("videoLevel", r.i("videoLevel", 1));
            return ok();
        }));
        s.on("POST", "/api/camera/visible", true, r -> withCamera(s, r, c -> {
            c.put("isShow", r.i("visible", 1));
            return ok();
        }));
        s.on("POST", "/api/device/configTimeZone", true, r -> withDevice(s, r, d -> {
            update(d, r, "timeZone", "timeFormat", "daylightSaving");
            if (r.p("timeZoneNo") != null) {
                d.put("tzCode", r.i("timeZoneNo", 0));
            }
            return ok();
        }));
        s.on("POST", "/api/device/configLanguage", true, r -> withDevice(s, r, d -> {
            d.put("language", r.p("language"));
            return ok();
        }));
        s.on("POST", "/api/device/sendAlarm", true, r -> withDevice(s, r, d -> {
            d.put("alarmStatus", r.i("enable", r.i("status", 1)));
            return ok();
        }));
        s.on("POST", "/api/device/configLight", true, r -> withDevice(s, r, d -> {
            settings(d).put("lightEnable", r.i("enable", 0));
            settings(d).put("luminance", r.i("luminance", 0));
            return ok();
        }));
        s.on("POST", "/api/device/ptz/mirror", true, r -> withDevice(s, r, d -> {
            settings(d).put("mirror", r.p("command"));
            return ok();
        }));
        s.on("PUT", "/v3/devices/{deviceSerial}/ptzControl", true, r -> withDevice3(s, r, d -> {
            dev(d).settings.put("ptz", r.p("command") + " " + r.p("action"));
            return v3();
        }));
        s.on("POST", "/api/device/transmit", true, r -> withDevice(s, r, d -> {
            // modes kept by the device: a set (cmdId 18819 video, 18823 battery) keeps the number its
            // <Mode> carries, and the get two below it (18817, 18821) answers it
            int cmd = r.i("cmdId", 0);
            java.util.regex.Matcher mode = java.util.regex.Pattern.compile("<Mode[^>]*>\\+?(\\d+)</Mode>")
                    .matcher(String.valueOf(r.p("transmissionData")));
            if ((cmd == 18819 || cmd == 18823) && mode.find()) {
                settings(d).put("mode" + (cmd - 2), Integer.parseInt(mode.group(1)));
            }
            // JSON commands of a doorbell: bell volume type 1 is the microphone (auIn), 0 the speaker (auOut)
            if (String.valueOf(r.p("transmissionData")).startsWith("{")) {
                Map<?, ?> c = GSON.fromJson(r.p("transmissionData"), Map.class);
                if ("setBellVolume".equals(c.get("command"))) {
                    settings(d).put("bell" + ((Number) c.get("type")).intValue(), ((Number) c.get("value")).intValue());
                }
                return ok("data", GSON.toJson(obj("rc", 1, "auIn", setting(d, "bell1", 5), "auOut", setting(d, "bell0", 5))));
            }
            return ok("data", cmd == 18817 || cmd == 18821 ? "<Response><Mode>" + setting(d, "mode" + cmd, 1) + "</Mode></Response>" : "");
        }));
        s.on("POST", "/api/device/alarm/light", true, r -> withDevice(s, r, d -> {
            d.put("lightStatus", r.i("enable", r.i("status", 0)));
            return ok();
        }));
        s.on("POST", "/api/device/channel/net", true, r -> withDevice(s, r, d -> ok("status",
                list(s.camerasOf((String) d.get("deviceSerialNo")), c -> true).stream()
                        .map(c -> obj("channel", c.get("channelNo"), "rfSign", 4)).toArray())));
        s.on("POST", "/api/device/channel/upgrade", true, r -> withDevice(s, r, d -> ok("status", new ArrayList<>())));
        // ---- algorithm, detection area, plans, safe mode
        s.on("POST", "/api/device/queryAlgorithmConfig", true, r -> withDevice(s, r, d -> ok("algorithmConfig",
                List.of(obj("channel", 1, "type", "0", "value", String.valueOf(setting(d, "sensitivity", 3)))))));
        s.on("POST", "/api/device/configAlgorithm", true, r -> withDevice(s, r, d -> {
            settings(d).put("sensitivity", r.i("value", 3));
            return ok();
        }));
        s.on("POST", "/api/device/queryMotionDetectArea", true, r -> withDevice(s, r, d -> ok("data",
                obj("width", 22, "height", 18, "area", setting(d, "area" + r.i("channelNo", 1), defaultArea())))));
        s.on("POST", "/api/device/configMotionDetectArea", true, r -> withDevice(s, r, d -> {
            settings(d).put("area" + r.i("channelNo", 1), or(r.p("data", "area"), defaultArea()));
            return ok();
        }));
        for (String p : new String[]{"/api/device/defence/plan2", "/api/device/defence/plan"}) {
            s.on("POST", p, true, r -> {
                // a whole plan (devTimingPlan) names its device inside: it is kept as sent, and the device list answers it
                com.google.gson.JsonObject plan = r.p("devTimingPlan") == null ? null
                        : com.google.gson.JsonParser.parseString(r.p("devTimingPlan")).getAsJsonObject();
                if (plan != null && plan.has("subSerial")) {
                    r.params.putIfAbsent("subSerial", plan.get("subSerial").getAsString());
                }
                return withDevice(s, r, d -> {
                    settings(d).put("defencePlan", r.params.toString());
                    d.put("defencePlan", plan != null ? plan : obj("channelNo", r.i("channelNo", 1), "enable",
                            r.i("enable", r.i("enablePlan", 1)), "subSerial", d.get("deviceSerialNo"), "weekPlans", new ArrayList<>()));
                    return ok();
                });
            });
        }
        s.on("POST", "/api/device/safeMode/get", true, r -> withDevice(s, r, d -> ok("safeModePlan",
                List.of(obj("schedules", setting(d, "safeMode", new ArrayList<>()))))));
        s.on("POST", "/api/device/safeMode/set", true, r -> withDevice(s, r, d -> {
            settings(d).put("safeMode", GSON.fromJson(r.p("schedules"), Object.class));
            return ok();
        }));
        s.on("GET", "/v3/devconfig/v2/plan", true, r -> withDevice3(s, r, d -> v3("timingPlanInfos",
                List.of(setting(d, "plan" + r.p("timingPlanType"), obj("enable", 0, "timingPlanInfos", new ArrayList<>()))))));
        s.on("PUT", "/v3/devconfig/v2/plan", true, r -> withDevice3(s, r, d -> {
            settings(d).put("plan" + r.p("timingPlanType"), obj("enable", r.i("enable", 0),
                    "timingPlanInfos", GSON.fromJson(String.valueOf(r.p("timerDefenceQos", "timingPlanInfos")), Object.class)));
            return v3("timingPlanInfos", new ArrayList<>());
        }));
        // ---- storage, upgrade, cloud service of a device
        s.on("POST", "/api/device/queryStorageStatus", true, r -> withDevice(s, r, d -> {
            List<Object> disks = new ArrayList<>();
            int rate = 100;
            for (Device.Disk disk : dev(d).disks) {
                int diskRate = disk.formatRate();
                rate = disk.status == '3' ? diskRate : rate;
                disks.add(obj("index", Integer.parseInt(disk.index), "type", "SD".equals(disk.type) ? 1 : 0,
                        "capacity", (long) disk.capacity, "status", disk.status - '0', "hdStatus", 0, "healthLevel", 0,
                        "firstRecordTime", ""));
            }
            return ok("storageStatus", obj("formatingRate", String.valueOf(rate), "result", "0", "storageList", disks));
        }));
        // without a serial: the firmware of all the account's devices. Devices with a capability list
        // (upgraded by the service) get their own packet; older ones look theirs up in the list.
        s.on("POST", "/api/device/upgrade/info/get", true, r -> {
            Map<String, Object> d = s.myDevice(r);
            if (d == null && r.serial() != null) {
                return err(DEVICE_NOT_EXIST);
            }
            Map<String, Object> answer = ok("deviceVersions", firmware(s, d == null ? s.myDevices(r.account) : List.of(d)),
                    "ftpInfo", s.ftpInfo());
            if (d != null) {
                answer.put("isNeedUpgrade", d.get("isNeedUpgrade"));
                if (!String.valueOf(d.getOrDefault("supportExtShort", "")).isEmpty()) {
                    answer.put("upgradePacketInfo", ((List<?>) answer.get("deviceVersions")).get(0));
                }
            }
            return answer;
        });
        s.on("POST", "/api/device/upgrade/info/list", true, r -> ok("deviceVersions", firmware(s, s.myDevices(r.account)),
                "ftpInfo", s.ftpInfo()));
        s.on("POST", "/api/cloud/device/checkFreeopen", true, r -> withDevice(s, r, d -> ok("canFreeOpen",
                !"1".equals(String.valueOf(setting(d, "freeUsed", "0"))))));
        // the service sells nothing here: a device's cloud storage comes on through its one free trial,
        // whose term is set then and kept; a second trial is refused
        s.on("POST", "/api/cloud/device/enable", true, r -> withDevice(s, r, d -> {
            int enable = r.i("enable", 1);
            if (enable == 1) {
                if ("1".equals(String.valueOf(setting(d, "freeUsed", "0")))) {
                    return err(FREE_TRIAL_USED);
                }
                settings(d).put("freeUsed", "1");
                cloudTerm(d);
            }
            d.put("cloudServiceStatus", enable);
            s.camerasOf((String) d.get("deviceSerialNo")).forEach(c -> c.put("cloudStatus", d.get("cloudServiceStatus")));
            return ok();
        }));
        s.on("POST", "/api/cloud/cloudDevice/get", true, r -> withDevice(s, r, d -> ok("cloudDevice", cloud(d, r.i("channelNo", 1)))));
        s.on("POST", "/api/cloud/devices", true, r -> ok("cloudDevices", list(mine(s, r), d -> true).stream().map(d -> cloud(d, 1)).toArray()));
        s.on("POST", "/api/cloud/v2/cloudDevices/getAll", true, r -> ok("cloudDevices",
                list(s.myDevices(r.account), d -> true).stream().map(d -> cloud(d, 1)).toArray()));
        s.on("POST", "/api/cloud/streamServer/get", true, r -> ok("streamServers", List.of(obj("ip", "127.0.0.1", "port", 6000)),
                "streamServer", obj("ip", "127.0.0.1", "port", 6000)));
        // ---- detectors, linked cameras, channels of a recorder
        s.on("POST", "/api/device/detectors", true, r -> withDevice(s, r, d -> ok("detectors",
                list(s.detectors, x -> d.get("deviceSerialNo").equals(x.get("deviceSerial"))))));
        s.on("POST", "/api/device/detector/add", true, r -> withDevice(s, r, d -> {
            s.addDetector((String) d.get("deviceSerialNo"), r.p("detectorSerial"), r.p("detectorType"), r.p("detectorType"));
            return ok();
        }));
        s.on("POST", "/api/device/detector/update", true, r -> withDetector(s, r, x -> {
            x.put("location", r.p("name"));
            return ok();
        }));
        s.on("POST", "/api/device/detector/safeMode/set", true, r -> withDetector(s, r, x -> {
            x.put(new String[]{"atHomeEnable", "outerEnable", "sleepEnable"}[Math.max(0, Math.min(2, r.i("safeMode", 0)))], r.i("enable", 0));
            return ok();
        }));
        s.on("POST", "/api/detectors/byIpc", true, r -> ok("ipcDetectorInfos", list(s.detectors,
                x -> ((List<?>) x.get("bindIpcs")).contains(r.serial())).stream().map(x -> obj("detectorSubSerial",
                x.get("detectorSerial"), "detectorType", x.get("detectorType"), "location", x.get("location"),
                "detectorStatus", x.get("status"), "ptzPos", ptzPos(s, r.serial(), x))).toArray()));
        s.on("POST", "/api/deviceConnect/ipcList", true, r -> ok("ipcCameras", list(cameras(s, r.account, null),
                c -> !c.get("deviceSerial").equals(r.serial())).stream().peek(c -> c.put("deviceSubSerial", c.get("deviceSerial"))).toArray()));
        s.on("POST", "/api/deviceConnect/ipcBindList", true, r -> {
            Map<String, Object> x = detector(s, r.p("peripheralSerial"));
            return ok("ipcBindList", x == null ? new ArrayList<>() : list(cameras(s, r.account, null),
                    c -> ((List<?>) x.get("bindIpcs")).contains(c.get("deviceSerial"))).stream()
                    .peek(c -> c.put("devSubSerial", c.get("deviceSerial"))).toArray());
        });
        s.on("POST", "/api/deviceConnect/ipcBind", true, r -> {
            Map<String, Object> x = detector(s, r.p("peripheralSerial"));
            if (x == null) {
                return err(DEVICE_NOT_EXIST);
            }
            List<Object> bound = (List<Object>) x.get("bindIpcs");
            bound.remove(r.p("ipcSerial"));
            if (r.i("operation", 1) == 1) {
                bound.add(r.p("ipcSerial"));
            }
            return ok();
        });
        s.on("GET", "/v3/devices/association/linked/ipcList/byA1", true, r -> {
            Map<String, Object> x = detector(s, r.p("detectorDeviceSerial"));
            List<Object> out = new ArrayList<>();
            if (x != null) {
                for (Object ipc : (List<?>) x.get("bindIpcs")) {
                    out.add(obj("detectorSubSerial", x.get("detectorSerial"), "devSubSerial", ipc, "channel", "1", "ptzPos", ptzPos(s, ipc, x)));
                }
            }
            return v3("linkedIPCameras", out);
        });
        for (String kind : new String[]{"analog", "digital"}) {
            s.on("POST", "/api/device/cameras/" + kind, true, r -> withDevice(s, r, d -> ok("cameras",
                    s.camerasOf((String) d.get("deviceSerialNo")))));
        }
        s.on("POST", "/api/device/addIpc", true, r -> withDevice(s, r, d -> {
            Map<String, Object> ipc = s.device(r.p("ipcSerial"));
            String serial = (String) d.get("deviceSerialNo");
            // the request names the camera's own channel; on the recorder it takes the next channel after its own
            int ch = s.camerasOf(serial).stream().mapToInt(c -> ((Number) c.get("channelNo")).intValue()).max().orElse(0) + 1;
            Map<String, Object> c = obj("cameraId", serial + ch, "cameraName", ipc == null ? r.p("ipcSerial") : ipc.get("name"),
                    "deviceSerial", serial, "channelNo", ch, "cameraType", 1, "status", 1, "ipcSerial", r.p("ipcSerial"),
                    "isShared", 0, "videoLevel", 1, "defence", 0, "isEncrypt", 0, "cloudStatus", -1, "isShow", 1);
            s.cameras.add(c);
            return ok();
        }));
        s.on("POST", "/api/device/deleteIpc", true, r -> withDevice(s, r, d -> {
            s.cameras.removeIf(c -> d.get("deviceSerialNo").equals(c.get("deviceSerial"))
                    && (r.p("ipcSerial") == null ? Integer.valueOf(r.i("channelNo", -1)).equals(c.get("channelNo"))
                    : r.p("ipcSerial").equals(c.get("ipcSerial"))));
            return ok();
        }));
        // ---- presets and panorama
        s.on("POST", "/api/device/preset/list", true, r -> withDevice(s, r, d -> ok("data", setting(d, "presets", new ArrayList<>()))));
        s.on("POST", "/api/device/preset/{op}", true, r -> withDevice(s, r, d -> {
            List<Object> presets = (List<Object>) setting(d, "presets", new ArrayList<>());
            String command = String.valueOf(r.p("configPreset")).toLowerCase();
            int index = r.i("index", presets.size() + 1);
            if (!"set".equals(r.vars.get("op")) && !command.contains("cle") && !command.contains("del")) {
                return ok();
            }
            presets.removeIf(p -> Integer.valueOf(index).equals(((Map<?, ?>) p).get("index")));
            Map<String, Object> preset = obj("channelNo", r.i("channelNo", 1), "index", index, "name", r.p("name"),
                    "picUrl", "", "subSerial", d.get("deviceSerialNo"));
            if ("set".equals(r.vars.get("op"))) {
                presets.add(preset);
            }
            settings(d).put("presets", presets);
            return ok("index", index, "Preset", preset);
        }));
        s.on("POST", "/api/panoramic/devices/pics", true, r -> withDevice(s, r, d -> ok("picInfo",
                setting(d, "panoramic", obj("progress", 0, "levelPicInfoList", new ArrayList<>(), "lookupInfo", obj())))));
        s.on("POST", "/api/panoramic/devices/pics/collect", true, r -> withDevice(s, r, d -> {
            List<Object> pics = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // the picture the camera takes at each quarter turn, showing the turn's number
                String name = d.get("deviceSerialNo") + "_" + i + ".jpg";
                s.pics.put(name, codePicture(String.valueOf(i)));
                pics.add(obj("picUrl", s.url() + "/pic/" + name));
            }
            settings(d).put("panoramic", obj("progress", 100, "levelPicInfoList", pics, "lookupInfo", obj()));
            return ok();
        }));
        s.on("GET", "/pic/{name}", false, r -> s.pics.containsKey(r.vars.get("name")) ? s.pics.get(r.vars.get("name")) : err(404));
        // The overview the app joined from the pictures: kept, and read back as the device's level picture.
        s.on("POST", "/api/panoramic/devices/pics/upload", true, r -> withDevice(s, r, d -> {
            if (r.files.get("file") == null) {
                return err(PARAM_ERROR);
            }
            String url = s.url() + "/pic/" + d.get("deviceSerialNo") + "_" + s.newId() + ".jpg";
            s.pics.put(url.substring(url.lastIndexOf('/') + 1), r.files.get("file"));
            settings(d).put("ext.levelPicUrl", url);
            return ok("picInfo", obj("picUrl", url));
        }));
        // The camera turns to the point tapped on the overview.
        s.on("POST", "/api/panoramic/devices/operation", true, r -> withDevice(s, r, d -> {
            settings(d).put("panoramicPoint", r.p("x") + "," + r.p("y"));
            return ok();
        }));
        // A detector placed on (markType 1) or taken off (2) the camera's overview; markType 3, with no
        // detector, takes every mark off it (the overview is made anew).
        s.on("POST", "/api/panoramic/devices/ptz/coordinate/mark", true, r -> withDevice(s, r, d -> {
            if (r.i("markType", 1) == 3) {
                settings(d).keySet().removeIf(k -> k.startsWith("ptzPos."));
                return ok();
            }
            if (detector(s, r.p("subSerial")) == null) {
                return err(DEVICE_NOT_EXIST);
            }
            if (r.i("markType", 1) == 1) {
                settings(d).put("ptzPos." + r.p("subSerial"), r.p("x") + "," + r.p("y"));
            } else {
                settings(d).remove("ptzPos." + r.p("subSerial"));
            }
            return ok();
        }));
        // ---- v3 settings kept as key and value
        s.on("GET", "/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op", true, r -> withDevice3(s, r, d ->
                v3("valueInfo", String.valueOf(setting(d, "kv." + r.p("key"), "")))));
        s.on("PUT", "/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op", true, r -> withDevice3(s, r, d -> {
            settings(d).put("kv." + r.p("key"), r.p("value"));
            return v3();
        }));
        s.on("GET", "/v3/devconfig/v1/sensitivity/{deviceSerial}/{channelNo}", true, r -> withDevice3(s, r, d -> {
            List<Object> out = new ArrayList<>();
            settingsOf(d, "sens.").forEach((k, v) -> out.add(obj("channelNo", r.i("channelNo", 1), "sensitivityType",
                    Integer.parseInt(k), "value", v)));
            return v3("sensitivityInfos", out);
        }));
        s.on("PUT", "/v3/devconfig/v1/sensitivity/{deviceSerial}/{channelNo}/{type}/{value}", true, r -> withDevice3(s, r, d -> {
            settings(d).put("sens." + r.vars.get("type"), r.i("value", 0));
            return v3();
        }));
        s.on("GET", "/v3/alarms/device/chime/{deviceSerial}/{channelNo}", true, r -> withDevice3(s, r, d ->
                v3("type", setting(d, "chimeType", 1), "duration", setting(d, "chimeDuration", 10))));
        s.on("POST", "/v3/alarms/device/chime/{deviceSerial}/{channelNo}", true, r -> withDevice3(s, r, d -> {
            settings(d).put("chimeType", r.i("type", 1));
            settings(d).put("chimeDuration", r.i("duration", 10));
            return v3();
        }));
        s.on("POST", "/v3/alarms/device/alarmLight/{deviceSerial}/{channelNo}", true, r -> withDevice3(s, r, d -> {
            settings(d).put("luminance", r.i("luminance", r.i("value", 0)));
            return v3();
        }));
        s.on("GET", "/v3/devices/{deviceSerial}/alarm/getWhistleStatusByDevice", true, r -> withDevice3(s, r, d ->
                v3("getWhistleStatusByDevice", obj("deviceSerial", d.get("deviceSerialNo"), "duration",
                        setting(d, "whistleDuration", 60), "status", setting(d, "whistleStatus", 0), "volume", setting(d, "whistleVolume", 1)))));
        s.on("PUT", "/v3/devices/{deviceSerial}/alarm/setDeviceWhistle", true, r -> withDevice3(s, r, d -> {
            settings(d).put("whistleStatus", r.i("status", 0));
            settings(d).put("whistleDuration", r.i("duration", 60));
            settings(d).put("whistleVolume", r.i("volume", 1));
            return v3();
        }));
        s.on("GET", "/v3/devices/{deviceSerial}/alarm/getWhistleStatusByChannel", true, r -> withDevice3(s, r, d -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.camerasOf((String) d.get("deviceSerialNo"))) {
                out.add(obj("deviceSerial", d.get("deviceSerialNo"), "channel", c.get("channelNo"),
                        "status", setting(d, "whistle." + c.get("channelNo"), 0)));
            }
            return v3("getWhistleStatusByChannel", obj("channelWhistleList", out));
        }));
        s.on("POST", "/v3/devices/{deviceSerial}/alarm/setChannelWhistle", true, r -> withDevice3(s, r, d -> {
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("channelWhistleList")) {
                r.json.getAsJsonObject().getAsJsonArray("channelWhistleList").forEach(e -> settings(d).put("whistle."
                        + e.getAsJsonObject().get("channel").getAsInt(), e.getAsJsonObject().get("status").getAsInt()));
            }
            return v3();
        }));
        s.on("PUT", "/v3/devices/{deviceSerial}/alarm/stopWhistle", true, r -> withDevice3(s, r, d -> {
            d.put("alarmStatus", 0);
            return v3();
        }));
        s.on("PUT", "/v3/devices/{deviceSerial}/alarm/sound", true, r -> withDevice3(s, r, d -> {
            d.put("alarmSoundMode", r.i("soundType", d.get("alarmSoundMode") instanceof Integer ? (Integer) d.get("alarmSoundMode") : 0));
            settings(d).put("voiceId", r.i("voiceId", 0));
            return v3();
        }));
        s.on("GET", "/v3/specialBizs/voices", true, r -> withDevice3(s, r, d -> v3("voiceInfos", setting(d, "voices", new ArrayList<>()))));
        s.on("POST", "/v3/specialBizs/voices", true, r -> withDevice3(s, r, d -> {
            Map<String, Object> v = obj("voiceId", Integer.parseInt(s.newId()), "deviceSerial", d.get("deviceSerialNo"),
                    "voiceName", r.p("voiceName"), "voiceUrl", r.p("voiceUrl"), "status", 1, "time", System.currentTimeMillis());
            ((List<Object>) setting(d, "voices", new ArrayList<>())).add(v);
            return v3("voiceInfo", v);
        }));
        s.on("PUT", "/v3/specialBizs/voices", true, r -> withDevice3(s, r, d -> {
            for (Object v : (List<?>) setting(d, "voices", new ArrayList<>())) {
                if (Integer.valueOf(r.i("voiceId", -1)).equals(((Map<?, ?>) v).get("voiceId"))) {
                    ((Map<String, Object>) v).put("voiceName", r.p("voiceName"));
                }
            }
            return v3();
        }));
        s.on("DELETE", "/v3/specialBizs/voices", true, r -> withDevice3(s, r, d -> {
            ((List<?>) setting(d, "voices", new ArrayList<>())).removeIf(v -> Integer.valueOf(r.i("voiceId", -1))
                    .equals(((Map<?, ?>) v).get("voiceId")));
            return v3("voiceInfo", obj("voiceId", r.i("voiceId", -1)));
        }));
        s.on("GET", "/v3/specialBizs/A1S/{deviceSerial}/detector/{detectorSerial}/{key}", true, r -> {
            Map<String, Object> x = detector(s, r.vars.get("detectorSerial"));
            return x == null ? v3err(DEVICE_NOT_EXIST, "no detector") : v3("support", List.of(0, 1, 2, 3),
                    "value", x.getOrDefault("set." + r.vars.get("key"), 1));
        });
        s.on("POST", "/v3/specialBizs/A1S/{deviceSerial}/detector/{detectorSerial}", true, r -> {
            Map<String, Object> x = detector(s, r.vars.get("detectorSerial"));
            if (x == null) {
                return v3err(DEVICE_NOT_EXIST, "no detector");
            }
            r.params.forEach((k, v) -> x.put("set." + k, v));
            return v3();
        });
        s.on("GET", "/v3/specialBizs/A1S/{deviceSerial}/alarm/receivers", true, r -> withDevice3(s, r, d ->
                v3("alarmReceivers", setting(d, "receivers", new ArrayList<>()))));
        s.on("POST", "/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver", true, r -> withDevice3(s, r, d -> {
            ((List<Object>) setting(d, "receivers", new ArrayList<>())).add(receiver(r));
            return v3();
        }));
        s.on("PUT", "/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver/{oldName}", true, r -> withDevice3(s, r, d -> {
            List<Object> list = (List<Object>) setting(d, "receivers", new ArrayList<>());
            list.removeIf(x -> r.vars.get("oldName").equals(((Map<?, ?>) x).get("name")));
            list.add(receiver(r));
            return v3();
        }));
        s.on("DELETE", "/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver", true, r -> withDevice3(s, r, d -> {
            ((List<?>) setting(d, "receivers", new ArrayList<>())).removeIf(x -> String.valueOf(r.p("name"))
                    .equals(((Map<?, ?>) x).get("name")));
            return v3();
        }));
        s.on("GET", "/v3/smarthome/outlet/log/switch/from/{from}/to/{to}", true, r -> withDevice3(s, r, d -> v3("data",
                list((List<Map<String, Object>>) setting(d, "switchLog", new ArrayList<>()), x -> {
                    String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(x.get("time"));
                    return day.compareTo(r.p("from")) >= 0 && day.compareTo(r.p("to")) <= 0;
                }))));
        s.on("PUT", "/v3/calling/{deviceSerial}/nodisturb", true, r -> withDevice3(s, r, d -> {
            settings(d).put("ext.callingenable", r.i("switchStatus", 0));
            return v3();
        }));
        for (String p : new String[]{"switch", "sensitivity"}) {
            s.on("POST", "/v3/faceservice/cateye/" + p, true, r -> withDevice3(s, r, d -> {
                r.params.forEach((k, v) -> settings(d).put("cateye." + k, v));
                if (p.equals("switch")) {
                    setSwitch(d, r.i("type", 0), r.i("channelNo", 0), r.i("enable", 0) == 1);
                }
                return v3();
            }));
        }
        // ---- sharing
        s.on("POST", "/api/device/share/news/count", true, r -> ok("count", waitingShares(s, r.account).size()));
        s.on("POST", "/api/device/share/news", true, r -> ok("shareInfos", waitingShares(s, r.account)));
        s.on("POST", "/api/device/share/accept", true, r -> answerShare(s, r, 1));
        s.on("POST", "/api/device/share/reject", true, r -> answerShare(s, r, 2));
        s.on("POST", "/api/invite/getInitInfo", true, r -> ok("inviteInfos", waitingShares(s, r.account)));
        s.on("POST", "/api/invite/accept", true, r -> answerShare(s, r, 1));
        s.on("POST", "/api/invite/reject", true, r -> answerShare(s, r, 2));
        s.on("POST", "/api/invite/quit", true, r -> {
            for (Map<String, Object> c : s.cameras) {
                if (c.get("cameraId").equals(r.p("cameraId"))) {
                    s.shares.removeIf(x -> r.account.userName.equals(x.get("toUser")) && c.get("deviceSerial").equals(x.get("deviceSerial")));
                }
            }
            return ok();
        });
        s.on("POST", "/api/shareManager/myShare/list", true, r -> ok("shareInfos", list(s.shares,
                x -> r.account.userName.equals(x.get("fromUser")))));
        s.on("POST", "/api/shareManager/shareToMe/list", true, r -> ok("shareInfos", list(s.shares,
                x -> r.account.userName.equals(x.get("toUser")))));
        s.on("POST", "/api/shareManager/sharing/list", true, r -> ok("shareInfos", list(s.shares,
                x -> x.get("deviceSerial").equals(r.serial()))));
        s.on("POST", "/api/shareManager/v2.1/add", true, r -> {
            String serial = r.serial();
            for (String to : split(r.p("shareFriendIds", "shareFriendId", "friendIds"))) {
                Account friend = s.findAccount(to);
                if (friend != null && serial != null) {
                    s.addShare(serial, r.account.userName, friend.userName, 0);
                }
            }
            return ok("shareId", s.newId());
        });
        for (String p : new String[]{"delete", "exit"}) {
            s.on("POST", "/api/shareManager/" + p, true, r -> {
                s.shares.removeIf(x -> x.get("shareId").equals(r.p("shareId")));
                return ok();
            });
        }
        // ---- the router's own pages (the router stands at routerUrl())
        // The router is the device in standin.Devices on the phone's network at this server's address (lan, ip
        // 127.0.0.1, port = port()). Its setup page's form sends the network it is to join; it reaches the
        // service (online) once it has joined it.
        s.on("*", "/router/?", false, r -> ok());
        s.on("GET", "/router/get_basic_info.json", false, r -> {
            Device router = Devices.at("127.0.0.1", s.port());
            return router == null ? obj("status", obj("ret_code", 1, "err_reason", "no router")) : obj("result",
                    obj("sw_ver", router.version, "product_type", router.model, "sncode", router.serial,
                            "checkcode", router.verifyCode), "status", obj("ret_code", 0, "err_reason", ""));
        });
        s.on("GET", "/router/get_device_status.json", false, r -> {
            Device router = Devices.at("127.0.0.1", s.port());
            return router == null ? obj("status", obj("ret_code", 1, "err_reason", "no router")) : obj("result",
                    obj("oblatix_connection_status", router.online, "ssid", router.wifiSsid),
                    "status", obj("ret_code", 0, "err_reason", ""));
        });
        s.on("GET", "/router/mobile/{page}", false, r -> ("<html><body><h1>Router</h1><p>" + r.vars.get("page")
                + "</p><form method=\"post\">Network <input name=\"ssid\"> Password <input name=\"password\" type=\"password\">"
                + " <input type=\"submit\" value=\"Join\"></form></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.on("POST", "/router/mobile/{page}", false, r -> {
            Device router = Devices.at("127.0.0.1", s.port());
            if (router != null && r.p("ssid") != null) {
                router.joinWifi(r.p("ssid"), or(r.p("password"), ""), 4);
            }
            return ("<html><body><h1>Router</h1><p>" + (router != null && router.wifiLinked ? "Joined " + router.wifiSsid
                    : "Not joined") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    // ---- helpers

    static List<Map<String, Object>> devices(CloudStandIn s, Account a, List<String> only) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.myDevices(a)) {
            if (only == null || only.contains(d.get("deviceSerialNo"))) {
                out.add(view(d));
            }
        }
        return out;
    }

    static List<Map<String, Object>> cameras(CloudStandIn s, Account a, List<String> only) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.myDevices(a)) {
            if (only != null && !only.contains(d.get("deviceSerialNo"))) {
                continue;
            }
            boolean shared = !a.userName.equals(d.get("owner"));
            for (Map<String, Object> c : s.camerasOf((String) d.get("deviceSerialNo"))) {
                Map<String, Object> v = pick(c);
                v.put("isShared", shared ? 1 : 0);
                v.put("fromUserName", shared ? d.get("owner") : "");
                v.put("status", d.get("status"));
                out.add(v);
            }
        }
        return out;
    }

    static Map<String, Object> view(Map<String, Object> d) {
        Map<String, Object> v = pick(d);
        for (String k : INNER) {
            v.remove(k);
        }
        return v;
    }

    static List<Map<String, Object>> mine(CloudStandIn s, Req r) {
        List<String> only = split(r.p("deviceSerials", "serials"));
        return list(s.myDevices(r.account), d -> only.isEmpty() || only.contains(d.get("deviceSerialNo")));
    }

    interface DeviceHandler {
        Object handle(Map<String, Object> d) throws Exception;
    }

    /** The firmware packet of each device's model (the version it upgrades to), put on the FTP server. */
    static List<Object> firmware(CloudStandIn s, List<Map<String, Object>> devices) throws java.io.IOException {
        List<Object> packets = new ArrayList<>();
        for (Map<String, Object> d : devices) {
            String version = or(dev(d).newVersion, (String) d.get("version"));
            String file = "/" + d.get("model") + ".dav";
            String data = ("firmware " + d.get("model") + " " + version + "\n").repeat(400);
            s.putFirmware(FTP_PATH + file, data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            packets.add(obj("model", d.get("model"), "version", version, "desc", "", "url", file, "md5", md5(data),
                    "size", data.length()));
        }
        return packets;
    }

    static Object withDevice(CloudStandIn s, Req r, DeviceHandler h) throws Exception {
        Map<String, Object> d = s.myDevice(r);
        return d == null ? err(DEVICE_NOT_EXIST) : h.handle(d);
    }

    static Object withDevice3(CloudStandIn s, Req r, DeviceHandler h) throws Exception {
        Map<String, Object> d = s.myDevice(r);
        return d == null ? v3err(DEVICE_NOT_EXIST, "no device") : h.handle(d);
    }

    static Object withCamera(CloudStandIn s, Req r, DeviceHandler h) throws Exception {
        for (Map<String, Object> c : s.cameras) {
            if ((c.get("cameraId").equals(r.p("cameraId")) || c.get("deviceSerial").equals(r.serial())
                    && c.get("channelNo").equals(r.i("channelNo", 1)))
                    && s.visible(s.device((String) c.get("deviceSerial")), r.account)) {
                return h.handle(c);
            }
        }
        return err(DEVICE_NOT_EXIST);
    }

    static Object withDetector(CloudStandIn s, Req r, DeviceHandler h) throws Exception {
        Map<String, Object> x = detector(s, r.p("detectorSerial", "channelSerial", "peripheralSerial"));
        return x == null ? err(DEVICE_NOT_EXIST) : h.handle(x);
    }

    /** Where a detector was marked on a camera's panorama overview, "" when it was not. */
    static Object ptzPos(CloudStandIn s, Object ipc, Map<String, Object> x) {
        Map<String, Object> d = s.device(String.valueOf(ipc));
        return d == null ? "" : settings(d).getOrDefault("ptzPos." + x.get("detectorSerial"), "");
    }

    static Map<String, Object> detector(CloudStandIn s, String serial) {
        for (Map<String, Object> x : s.detectors) {
            if (x.get("detectorSerial").equals(serial)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Answers a search by serial: the service's code (0 when it can be added; a device of no one that is offline
     * is not on the service yet, so it is not found) and the members of the device found.
     */
    static Object[] search(CloudStandIn s, Req r) {
        Map<String, Object> d = s.device(r.serial());
        if (d == null) {
            return new Object[]{DEVICE_NOT_EXIST};
        }
        int code = d.get("owner") == null ? (Integer.valueOf(0).equals(d.get("status")) ? DEVICE_NOT_EXIST : 0)
                : r.account.userName.equals(d.get("owner")) ? ADDED_BY_ME : ADDED_BY_OTHER;
        return new Object[]{code, "subSerial", d.get("deviceSerialNo"), "fullSerial", d.get("fullSerial"), "displayName", d.get("name"),
                "model", d.get("model"), "version", d.get("version"), "releaseVersion", d.get("releaseVersion"),
                "status", d.get("status"), "supportWifi", d.get("supportWifi"), "supportExt", d.get("supportExt"),
                "availableChannelCount", d.get("supportChannelNums"), "relatedDeviceCount", 0, "defaultPicPath", "",
                "deviceCategory", "IPC", "category", "IPC", "crossRegional", 0, "supportCloud", 1, "devicePreUrl", ""};
    }

    static Object add(CloudStandIn s, Req r) {
        Map<String, Object> d = s.device(r.serial());
        if (d == null) {
            return DEVICE_NOT_EXIST;
        }
        if (d.get("owner") != null) {
            return r.account.userName.equals(d.get("owner")) ? ADDED_BY_ME : ADDED_BY_OTHER;
        }
        if (d.get("validateCode") != null && !d.get("validateCode").equals(r.p("validateCode"))) {
            return VALIDATE_CODE_ERROR;
        }
        d.put("owner", r.account.userName);
        d.put("userDeviceCreateTime", String.valueOf(System.currentTimeMillis()));
        return d;
    }

    static boolean delete(CloudStandIn s, Req r) {
        Map<String, Object> d = s.device(r.serial());
        if (d == null || !r.account.userName.equals(d.get("owner"))) {
            return false;
        }
        d.put("owner", null);
        s.shares.removeIf(x -> d.get("deviceSerialNo").equals(x.get("deviceSerial")));
        return true;
    }

    static Map<String, Object> settings(Map<String, Object> d) {
        return (Map<String, Object>) d.computeIfAbsent("settings", k -> new LinkedHashMap<String, Object>());
    }

    static Object setting(Map<String, Object> d, String key, Object def) {
        return settings(d).computeIfAbsent(key, k -> def);
    }

    static Map<String, Object> settingsOf(Map<String, Object> d, String prefix) {
        Map<String, Object> out = new LinkedHashMap<>();
        settings(d).forEach((k, v) -> {
            if (k.startsWith(prefix)) {
                out.put(k.substring(prefix.length()), v);
            }
        });
        return out;
    }

    static List<Map<String, Object>> switches(Map<String, Object> d) {
        return (List<Map<String, Object>>) d.get("switches");
    }

    static void setSwitch(Map<String, Object> d, int type, int channelNo, boolean enable) {
        dev(d).switches.put(type, enable);
        if (type == 14) { // a plug's power: its switch log keeps each change
            ((List<Object>) settings(d).computeIfAbsent("switchLog", k -> new ArrayList<>()))
                    .add(obj("time", System.currentTimeMillis(), "value", enable ? 1 : 0));
        }
        if (type == 3) {
            d.put("lightStatus", enable ? 1 : 0);
        }
        for (Map<String, Object> sw : switches(d)) {
            if (Integer.valueOf(type).equals(sw.get("type"))) {
                sw.put("enable", enable);
                return;
            }
        }
        switches(d).add(obj("type", type, "enable", enable, "channelNo", channelNo));
        if (type == 21) {
            d.put("privateStatus", enable ? 1 : 0);
        }
    }

    /** The whole 22 x 18 grid selected: one big-endian int of column bits a row, in Base64. */
    static String defaultArea() {
        java.nio.ByteBuffer rows = java.nio.ByteBuffer.allocate(18 * 4);
        for (int i = 0; i < 18; i++) {
            rows.putInt((1 << 22) - 1);
        }
        return java.util.Base64.getEncoder().encodeToString(rows.array());
    }

    /** A device's cloud storage term: 30 days from now, set once and kept. */
    static void cloudTerm(Map<String, Object> d) {
        long now = System.currentTimeMillis();
        setting(d, "cloudStart", now);
        setting(d, "cloudExpire", now + 30L * 86400000L);
    }

    /** A device's cloud storage record; its start and expiry are those set when the service was enabled, kept since. */
    static Map<String, Object> cloud(Map<String, Object> d, int channelNo) {
        long now = System.currentTimeMillis();
        if (Integer.valueOf(1).equals(d.get("cloudServiceStatus"))) {
            // a device put on the service by a seed gets its term on the first read, and keeps it
            cloudTerm(d);
        }
        Object start = settings(d).get("cloudStart"), expire = settings(d).get("cloudExpire");
        return obj("id", (long) Math.abs(d.get("deviceSerialNo").hashCode()), "serial", d.get("deviceSerialNo"),
                "deviceSerial", d.get("deviceSerialNo"), "channelNo", channelNo, "ownerId", d.get("owner"),
                "status", d.get("cloudServiceStatus"), "enable", Integer.valueOf(1).equals(d.get("cloudServiceStatus")) ? 1 : 0,
                "serviceType", 1, "cloudType", 1, "totalDays", 7, "totalSize", 0, "usedSize", 0, "lockedSize", 0,
                "createTime", start == null ? "" : CloudStandIn.time((Long) start),
                "updateTime", start == null ? "" : CloudStandIn.time((Long) start),
                "expireTime", expire == null ? "" : CloudStandIn.time((Long) expire), "currentTime", CloudStandIn.time(now));
    }

    static String or(String a, String b) {
        return a == null ? b : a;
    }

    static Map<String, Object> receiver(Req r) {
        return obj("name", r.p("name"), "phone", r.p("phone"), "areaCode", r.p("areaCode"),
                "enablePhone", r.i("enablePhone", 0), "enableSms", r.i("enableSms", 0));
    }

    static List<Map<String, Object>> waitingShares(CloudStandIn s, Account a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : s.shares) {
            if (a.userName.equals(x.get("toUser")) && Integer.valueOf(0).equals(x.get("state"))) {
                Map<String, Object> d = s.device((String) x.get("deviceSerial"));
                out.add(obj("shareId", x.get("shareId"), "id", x.get("shareId"), "subSerial", x.get("deviceSerial"),
                        "deviceName", d == null ? "" : d.get("name"), "channelName", d == null ? "" : d.get("name"),
                        "devicePic", "", "owner", x.get("fromUser"), "userId", x.get("fromUser"), "myDesc", "",
                        "shareTime", CloudStandIn.time((Long) x.get("createTime")), "gmtModified", String.valueOf(x.get("createTime"))));
            }
        }
        return out;
    }

    static Object answerShare(CloudStandIn s, Req r, int state) {
        for (Map<String, Object> x : s.shares) {
            if (x.get("shareId").equals(r.p("shareId", "inviteId", "id")) && r.account.userName.equals(x.get("toUser"))) {
                x.put("state", state);
                String serial = (String) x.get("deviceSerial");
                return state == 1 ? ok("deviceInfo", view(s.device(serial)), "cameraInfos", cameras(s, r.account, List.of(serial))) : ok();
            }
        }
        return err(PARAM_ERROR);
    }
}
