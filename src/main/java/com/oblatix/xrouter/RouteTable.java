package com.oblatix.xrouter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The @Route paths of the app's classes. The annotation is kept in the class files only, so the
 * table is built by reading the class files where the app's classes are loaded from.
 */
class RouteTable {
    private static final String ROUTE_NAME = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final byte[] ROUTE = ROUTE_NAME.getBytes(StandardCharsets.UTF_8);

    private final Map<String, String> mClassNames = new HashMap<>();
    private final ClassLoader mLoader;

    private RouteTable(ClassLoader loader) {
        mLoader = loader;
    }

    static RouteTable scan(Class<?> anchor) {
        RouteTable table = new RouteTable(anchor.getClassLoader());
        String self = anchor.getName().replace('.', '/') + ".class";
        URL url = anchor.getClassLoader().getResource(self);
        try {
            if (url != null && "file".equals(url.getProtocol())) {
                String file = new File(url.toURI()).getPath();
                File root = new File(file.substring(0, file.length() - self.length()));
                table.scanDir(root, root.getPath().length() + 1);
            } else if (url != null && "jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            table.read(entry.getName(), readAll(in));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    Class<?> get(String path) {
        String name = mClassNames.get(path);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name, false, mLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    Class<?> getImplementation(Class<?> type) {
        for (String path : mClassNames.keySet()) {
            Class<?> c = get(path);
            if (c != null && type.isAssignableFrom(c)) {
                return c;
            }
        }
        return null;
    }

    private void scanDir(File dir, int rootLength) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(file, rootLength);
            } else if (file.getName().endsWith(".class")) {
                read(file.getPath().substring(rootLength),
                        java.nio.file.Files.readAllBytes(file.toPath()));
            }
        }
    }

    private void read(String fileName, byte[] bytes) throws IOException {
        if (indexOf(bytes, ROUTE) < 0) {
            return;
        }
        String path = readRoutePath(bytes);
        if (path != null) {
            String name = fileName.substring(0, fileName.length() - ".class".length());
            mClassNames.put(path, name.replace(File.separatorChar, '.').replace('/', '.'));
        }
    }

    /** The path element of the class's @Route, from its invisible annotations attribute. */
    static String readRoutePath(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        in.skipBytes(8);
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = in.readUTF(); break;
                case 5: case 6: in.skipBytes(8); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                default: in.skipBytes(4); break;
            }
        }
        in.skipBytes(6);
        in.skipBytes(2 * in.readUnsignedShort());
        for (int members = 0; members < 2; members++) {
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            Object name = pool[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            for (int a = in.readUnsignedShort(); a > 0; a--) {
                boolean route = ROUTE_NAME.equals(pool[in.readUnsignedShort()]);
                for (int p = in.readUnsignedShort(); p > 0; p--) {
                    Object element = pool[in.readUnsignedShort()];
                    if (route && "path".equals(element)) {
                        in.skipBytes(1);
                        return (String) pool[in.readUnsignedShort()];
                    }
                    skipElementValue(in);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    private static void skipElementValue(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        if (tag == 'e') {
            in.skipBytes(4);
        } else if (tag == '@') {
            in.skipBytes(2);
            for (int p = in.readUnsignedShort(); p > 0; p--) {
                in.skipBytes(2);
                skipElementValue(in);
            }
        } else if (tag == '[') {
            for (int v = in.readUnsignedShort(); v > 0; v--) {
                skipElementValue(in);
            }
        } else {
            in.skipBytes(2);
        }
    }

    private static int indexOf(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
