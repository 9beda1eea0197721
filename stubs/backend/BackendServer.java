/*
 * Stand-in for the app's backend (R.string.base_url), which can't be had here: a small HTTP server
 * on this machine that serves every endpoint the app calls under /api/. It keeps the patients it
 * registers in memory, issues auth keys and one-time codes (printed on the console, as an SMS
 * gateway would send them), checks passwords, lists specialities and doctors from hospital.json
 * beside this file, keeps uploaded pictures and serves them under /uploads/, and records call
 * notifications and rejections.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int DEFAULT_PORT = 8765;
    private static final String API = "/api/";
    private static final String UPLOADS = "/uploads/";
    private static final String DATA_FILE = "stubs/backend/hospital.json";
    private static BackendServer running;

    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Hospital hospital;
    private final File uploads;
    private final List<Patient> patients = new ArrayList<>();
    private final List<String> sentMessages = new ArrayList<>();
    private final List<Map<String, String>> calls = new ArrayList<>();

    /**
     * A registered patient; the transient fields stay on the server.
     */
    public static class Patient {
        public Integer patientId;
        public String authKey;
        public String name;
        public String contact;
        public String address;
        public Integer genderId;
        public Integer age;
        public String height;
        public Integer weight;
        public Integer sugar;
        public Integer bloodPressure;
        public String history;
        public String symptoms;
        public Integer specialityId;
        /**
         * Empty, not absent, until a picture is uploaded.
         */
        public String profilePic = "";
        public transient String password;
        public transient String otp;
        public transient Map<String, String> device = new HashMap<>();
    }

    private static class Hospital {
        List<Speciality> specialities;
        List<Doctor> doctors;
    }

    private static class Speciality {
        Integer specialityId;
        String title;
    }

    private static class Doctor {
        Integer expertDoctorId;
        String drName;
        Integer specialityId;
        String isOnline;
    }

    private static class Reply {
        final boolean status;
        final String msg;
        final Object data;

        Reply(boolean status, String msg, Object data) {
            this.status = status;
            this.msg = msg;
            this.data = data;
        }
    }

    private static class Upload {
        final String fileName;
        final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    /**
     * Starts the server on 127.0.0.1, once per process.
     */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) running = new BackendServer(port);
        return running;
    }

    private BackendServer(int port) throws IOException {
        try (Reader reader = new FileReader(DATA_FILE)) {
            hospital = gson.fromJson(reader, Hospital.class);
        }
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + port + API);
    }

    public synchronized List<String> sentMessages() {
        return new ArrayList<>(sentMessages);
    }

    public synchronized List<Map<String, String>> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized Patient patientByContact(String contact) {
        for (Patient patient : patients) {
            if (patient.contact.equals(contact)) return patient;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(UPLOADS)) {
                File file = new File(uploads, new File(path.substring(UPLOADS.length())).getName());
                send(exchange, file.isFile() ? 200 : 404, "image/jpeg", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseBody(exchange, fields, files);
            Reply reply = path.startsWith(API) ? answer(path.substring(API.length()), fields, files, exchange) : null;
            if (reply == null) {
                send(exchange, 404, "application/json", gson.toJson(new Reply(false, "Unknown endpoint " + path, null)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Reply answer(String endpoint, Map<String, String> fields, Map<String, Upload> files, HttpExchange exchange) throws IOException {
        try {
            switch (endpoint) {
                case "patient/register-patient":
                    return register(fields, files, exchange);
                case "patient/login-patient":
                    return login(fields);
                case "speciality/list-speciality":
                    return new Reply(true, "Specialities", hospital.specialities);
                case "doctor/list-specialist":
                    return listDoctors(fields.get("speciality_id"));
            }
            Patient patient = patientByKey(fields.get("authKey"));
            if (patient == null) {
                return endpoint.startsWith("patient/") ? new Reply(false, "Your session is not valid. Please sign in again.", null) : null;
            }
            switch (endpoint) {
                case "patient/verify-otp":
                    return verify(patient, fields.get("otp"));
                case "patient/autologin":
                    patient.device.putAll(deviceFields(fields));
                    return new Reply(true, "Welcome back", patient);
                case "patient/update-patient":
                    setDetails(patient, fields);
                    savePicture(patient, files.get("profile_pic"), exchange);
                    patient.device.putAll(deviceFields(fields));
                    return new Reply(true, "Your profile has been updated.", patient);
                case "patient/change-password":
                    return changePassword(patient, fields.get("old_password"), fields.get("new_password"));
                case "patient/update-token":
                    patient.device.put("devices_token", fields.get("Patient[devices_token]"));
                    return new Reply(true, "Token updated", null);
                case "patient/logout":
                    patient.device.remove("devices_token");
                    return new Reply(true, "You have been signed out.", null);
                case "patient/callnotification":
                    return recordCall("call", patient, fields);
                case "patient/callrejected":
                    return recordCall("rejected", patient, fields);
                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            return new Reply(false, e.getMessage(), null);
        }
    }

    private Reply register(Map<String, String> fields, Map<String, Upload> files, HttpExchange exchange) throws IOException {
        String contact = fields.get("Patient[contact]");
        if (isBlank(contact) || isBlank(fields.get("Patient[password]"))) {
            return new Reply(false, "A mobile number and a password are required.", null);
        }
        if (patientByContact(contact) != null) {
            return new Reply(false, "This mobile number is already registered.", null);
        }
        Patient patient = new Patient();
        patient.contact = contact;
        setDetails(patient, fields);
        patient.patientId = patients.size() + 1;
        patient.authKey = UUID.randomUUID().toString().replace("-", "");
        patient.password = fields.get("Patient[password]");
        patient.device.putAll(deviceFields(fields));
        savePicture(patient, files.get("profile_pic"), exchange);
        patient.otp = String.format("%04d", random.nextInt(10000));
        patients.add(patient);
        sms(contact, "Your verification code is " + patient.otp);
        return new Reply(true, "Registered. A verification code has been sent to " + contact + ".", patient);
    }

    private Reply login(Map<String, String> fields) {
        Patient patient = patientByContact(String.valueOf(fields.get("username")));
        if (patient == null || !patient.password.equals(fields.get("password"))) {
            return new Reply(false, "Wrong mobile number or password.", null);
        }
        patient.device.putAll(deviceFields(fields));
        return new Reply(true, "Signed in", patient);
    }

    private Reply listDoctors(String specialityId) {
        List<Doctor> doctors = new ArrayList<>();
        for (Doctor doctor : hospital.doctors) {
            if (specialityId == null || String.valueOf(doctor.specialityId).equals(specialityId)) doctors.add(doctor);
        }
        return new Reply(true, doctors.size() + " doctors", doctors);
    }

    private Reply verify(Patient patient, String otp) {
        if (patient.otp == null || !patient.otp.equals(otp)) {
            return new Reply(false, "The code is not correct.", null);
        }
        patient.otp = null;
        return new Reply(true, "Your mobile number is verified.", null);
    }

    private Reply changePassword(Patient patient, String oldPassword, String newPassword) {
        if (!patient.password.equals(oldPassword)) {
            return new Reply(false, "The old password is not correct.", null);
        }
        if (isBlank(newPassword)) {
            return new Reply(false, "Please choose a new password.", null);
        }
        patient.password = newPassword;
        return new Reply(true, "Your password has been changed.", null);
    }

    private Reply recordCall(String event, Patient patient, Map<String, String> fields) {
        Map<String, String> call = new LinkedHashMap<>();
        call.put("event", event);
        call.put("patient_id", String.valueOf(patient.patientId));
        call.put("expert_doctor_id", fields.get("expert_doctor_id"));
        call.put("session_id", fields.get("session_id"));
        call.put("token", fields.get("token"));
        call.put("call_type", fields.get("call_type"));
        calls.add(call);
        System.out.println("[backend] " + call);
        return new Reply(true, event.equals("call") ? "The doctor has been notified." : "The call was cancelled.", null);
    }

    private void setDetails(Patient patient, Map<String, String> fields) {
        if (fields.containsKey("Patient[name]")) patient.name = fields.get("Patient[name]");
        if (fields.containsKey("Patient[address]")) patient.address = fields.get("Patient[address]");
        if (fields.containsKey("Patient[height]")) patient.height = fields.get("Patient[height]");
        if (fields.containsKey("Patient[history]")) patient.history = fields.get("Patient[history]");
        if (fields.containsKey("Patient[symptoms]")) patient.symptoms = fields.get("Patient[symptoms]");
        patient.genderId = number(fields, "gender_id", patient.genderId);
        patient.age = number(fields, "age", patient.age);
        patient.weight = number(fields, "weight", patient.weight);
        patient.sugar = number(fields, "sugar", patient.sugar);
        patient.bloodPressure = number(fields, "blood_pressure", patient.bloodPressure);
        patient.specialityId = number(fields, "speciality_id", patient.specialityId);
    }

    /**
     * A sent number, rounded to a whole one; an absent field keeps the current value.
     */
    private static Integer number(Map<String, String> fields, String name, Integer current) {
        String value = fields.get("Patient[" + name + "]");
        if (value == null) return current;
        try {
            return (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid " + name.replace('_', ' ') + ": " + value);
        }
    }

    private static Map<String, String> deviceFields(Map<String, String> fields) {
        Map<String, String> device = new HashMap<>();
        for (String key : new String[]{"devices_id", "devices_name", "devices_type", "app_version", "devices_token"}) {
            String value = fields.get("Patient[" + key + "]");
            if (value != null) device.put(key, value);
        }
        return device;
    }

    private void savePicture(Patient patient, Upload upload, HttpExchange exchange) throws IOException {
        if (upload == null) return;
        String name = "patient_" + patient.patientId + "_" + System.currentTimeMillis() + ".jpg";
        Files.write(new File(uploads, name).toPath(), upload.content);
        patient.profilePic = "http://" + exchange.getRequestHeaders().getFirst("Host") + UPLOADS + name;
    }

    private void sms(String contact, String text) {
        String message = "SMS to " + contact + ": " + text;
        sentMessages.add(message);
        System.out.println("[backend] " + message);
    }

    private Patient patientByKey(String authKey) {
        for (Patient patient : patients) {
            if (patient.authKey.equals(authKey)) return patient;
        }
        return null;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static void parseBody(HttpExchange exchange, Map<String, String> fields, Map<String, Upload> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) parseMultipart(body, boundary.group(1), fields, files);
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * Splits a multipart/form-data body into its text fields and its files.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) return;
            int headerEnd = indexOf(body, headersEnd, start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) return;
            String headers = new String(body, start + 2, headerEnd - start - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + headersEnd.length, next - 2);
            for (String header : headers.split("\r\n")) {
                if (!header.toLowerCase().startsWith("content-disposition:")) continue;
                String disposition = header.substring(header.indexOf(':') + 1);
                Matcher name = PART_NAME.matcher(disposition);
                Matcher fileName = PART_FILE_NAME.matcher(disposition);
                if (!name.find()) continue;
                if (fileName.find()) {
                    files.put(name.group(1), new Upload(fileName.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            position = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
