/*
 * Runs queued WorkTask objects on background threads, grouped into named teams held by one
 * process-wide instance. Each team owns one shared list of pending tasks and a fixed set of
 * WorkThread objects. The threads take tasks from the head of the list in arrival order and call
 * taskBegin, taskOn and taskEnd on each. Factory methods look up a team by identity under the
 * map's lock and forward to it, ignoring unknown identities. Workers poll every 100 ms, wait on
 * the list's monitor while it is empty, and stop or pause through flags guarded by their own
 * monitor.
 */
package com.oblatix.fileupdate.util;

import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFactory {
    private static final String TAG = "WorkFactory";
    private static WorkFactory uniqueInstance;

    /**
     * Synchronized so that two first calls cannot create two instances with separate team maps.
     */
    public static synchronized WorkFactory getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new WorkFactory();
        }
        return uniqueInstance;
    }

    private HashMap<String, WorkerTeam> teamMap = new HashMap<>();

    private WorkFactory() {
    }

    public interface WorkTask {
        void taskOn(WorkerTeam team, WorkTask task);

        void taskBegin(WorkerTeam team, WorkTask task);

        void taskEnd(WorkerTeam team, WorkTask task);
    }

    /**
     * For a known identity, the existing team is returned and workerCount is ignored; a null
     * identity gives null. The team is not started here.
     */
    public WorkerTeam assembleTeam(String identity, int workerCount) {
        WorkerTeam team = null;
        if (identity != null) {
            synchronized (teamMap) {
                if (teamMap.containsKey(identity)) {
                } else {
                    team = new WorkerTeam(identity, workerCount);
                    teamMap.put(identity, team);
                }
                team = teamMap.get(identity);
            }
        }
        return team;
    }

    /**
     * Tasks for an identity with no team are dropped without notice.
     */
    public void addWorkTask(String teamIdentity, WorkTask task) {
        if (teamIdentity != null && task != null) {
            synchronized (teamMap) {
                if (teamMap.containsKey(teamIdentity)) {
                    WorkerTeam team = teamMap.get(teamIdentity);
                    team.addWorkTask(task);
                }
            }
        }
    }

    /**
     * Returns -1 for a null argument or an unknown team, otherwise the team's own result.
     */
    public int removeWorkTask(String teamIdentity, WorkTask task) {
        if (teamIdentity != null && task != null) {
            synchronized (teamMap) {
                if (teamMap.containsKey(teamIdentity)) {
                    WorkerTeam team = teamMap.get(teamIdentity);
                    return team.removeWorkTask(task);
                }
            }
        }
        return -1;
    }

    public void clearWorkTask(String teamIdentity) {
        if (teamIdentity != null) {
            synchronized (teamMap) {
                if (teamMap.containsKey(teamIdentity)) {
                    WorkerTeam team = teamMap.get(teamIdentity);
                    team.clearWorkTask();
                }
            }
        }
    }

    public void suspendFactoy() {

    }


    public WorkerTeam suspendTeam(String teamIdentity) {
        WorkerTeam team = null;
        synchronized (teamMap) {
            if (teamIdentity != null && teamMap.containsKey(teamIdentity)) {
                team = teamMap.get(teamIdentity);
                team.suspendTeam();
            }
        }
        return team;
    }

    /**
     * The team is told to stop but stays in the map, so assembleTeam with the same identity
     * returns this team again. Returns 0 in every case.
     */
    public int dissolveTeam(String teamIdentity) {
        int ret = 0;
        synchronized (teamMap) {
            if (teamIdentity != null && teamMap.containsKey(teamIdentity)) {
                WorkerTeam team = teamMap.get(teamIdentity);
                team.dissolve();
            }
        }
        return ret;
    }


    public void dissolveFactoy() {

    }

    public boolean isWaitBusiness() {
        return false;
    }

    public class WorkerTeam {
        private int workerCount = 0;
        private List<WorkTask> processLine = null;
        private List<WorkThread> workers = null;
        public String identity = null;

        /**
         * With workerCount 0 or less, both lists stay null and every team operation returns early
         * or with a negative code.
         */
        public WorkerTeam(String identity, int workerCount) {
            this.workerCount = workerCount;
            this.identity = identity;
            if (this.workerCount > 0) {
                processLine = new ArrayList<>();
                workers = new ArrayList<>();
                int workerNum = this.workerCount;
                while (workerNum > 0) {
                    // All threads share this one list, so each task is taken by exactly one of
                    // them.
                    WorkThread lWorker = new WorkThread(this, processLine);
                    workers.add(lWorker);
                    workerNum--;
                }
            }
        }

        /**
         * notifyAll wakes every idle worker; any that find the list already emptied by another
         * worker just loop again.
         */
        public int addWorkTask(WorkTask task) {
            if (processLine == null) {
                return -1;
            } else {
                synchronized (processLine) {
                    processLine.add(task);
                    processLine.notifyAll();
                }
            }
            return 0;
        }

        /**
         * Returns 0 when the task is removed, -1 when it is not pending (already taken or never
         * added), and -2 when the team has no workers.
         */
        public int removeWorkTask(WorkTask task) {
            if (processLine == null) {
                return -2;
            }

            int ret = 0;
            synchronized (processLine) {
                if (processLine.contains(task)) {
                    if (processLine.remove(task)) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                } else {
                    ret = -1;
                }
            }

            return ret;
        }

        /**
         * Only pending tasks are dropped; a task a worker is already running finishes.
         */
        public int clearWorkTask() {
            if (processLine == null) {
                return -1;
            }

            synchronized (processLine) {
                processLine.clear();
            }

            return 0;
        }

        /**
         * Clearing each thread's keep-running flag and notifying its monitor wakes suspended
         * workers. Clearing the list and notifying its monitor then wakes idle ones. Both kinds
         * leave their loop. The worker list is emptied, so a later start on this team does
         * nothing.
         */
        public void dissolve() {
            if (processLine == null || workers == null) {
                return;
            }

            for (WorkThread workThread : workers) {
                synchronized (workThread) {
                    workThread.setExited(false);
                    workThread.notify();
                }
            }

            workers.clear();
            synchronized (processLine) {
                processLine.clear();
                processLine.notifyAll();
            }
        }

        /**
         * Only the flag is set, so a worker pauses at its next check, after any task it is
         * running.
         */
        public void suspendTeam() {
            if (processLine == null || workers == null) {
                return;
            }

            for (WorkThread workThread : workers) {
                synchronized (workThread) {
                    workThread.suspendWork();
                }
            }
        }

        public void continueTeam() {
            if (processLine == null || workers == null) {
                return;
            }

            for (WorkThread workThread : workers) {
                synchronized (workThread) {
                    workThread.continueWork();
                }

            }
        }


        /**
         * The started flag keeps Thread.start from being called twice on one thread, which would
         * throw IllegalThreadStateException.
         */
        public void start() {
            if (processLine == null || workers == null) {
                return;
            }
            LogUtil.d(TAG, identity + "  start workers");
            for (WorkThread workthread : workers) {
                if (!workthread.isStarted()) {
                    LogUtil.d(TAG,identity + "  worker " + workers.indexOf(workthread) + " start work");
                    workthread.start();
                    workthread.setStart(true);
                }
            }
        }

        public boolean isWaitWork() {
            return false;
        }
    }


    public class WorkThread extends Thread {
        /**
         * The team sets this right after Thread.start.
         */
        private boolean isStarted = false;
        // true while the thread may keep running; cleared to make it exit
        private boolean isExit = false;
        private boolean isSuspend = false;
        private WorkerTeam team = null;
        private List<WorkTask> processLine = null;

        /**
         * isExit starts true, so the thread keeps running from its first start.
         */
        public WorkThread(WorkerTeam team, List<WorkTask> processLine) {
            this.team = team;
            this.processLine = processLine;
            this.setExited(true);
        }


        public void suspendWork() {
            synchronized (this) {
                isSuspend = true;
            }
        }

        public void continueWork() {
            synchronized (this) {
                isSuspend = false;
                notify();
            }
        }

        public void setExited(boolean value) {
            synchronized (this) {
                this.isExit = value;
            }
        }

        public void setStart(boolean isStarted) {
            synchronized (this) {
                this.isStarted = isStarted;
            }
        }

        public boolean isExited() {
            synchronized (this) {
                return isExit;
            }
        }

        public boolean isStarted() {
            synchronized (this) {
                return isStarted;
            }
        }

        /**
         * Each pass sleeps 100 ms, stops if the keep-running flag is cleared, and waits while
         * suspended. It then takes the head of the shared list under the list's lock and runs the
         * task outside that lock, so other workers can take tasks meanwhile.
         */
        @Override
        public void run() {

            while (true) {
                try {
                    // An interrupt only cuts this pause short; it does not stop the thread.
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (this) {
                    if (!isExit) {
                        break;
                    }

                    // Waits on this thread's monitor until continueWork or dissolve notifies it.
                    if (isSuspend) {
                        try {
                            this.wait();
                        } catch (Exception e) {
                            if (!isExit) {
                                break;
                            }
                        }
                        // The flag is checked again after waking because dissolve also notifies
                        // suspended workers.
                        if (!isExit) {
                            break;
                        }
                    }

                }

                WorkTask task = null;
                synchronized (processLine) {
                    // Waits for the notifyAll of addWorkTask or dissolve.
                    if (processLine.size() == 0 && isExited()) {
                        try {
                            processLine.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // After a wake-up from dissolve, or when another worker took the task, the
                    // list can still be empty, so the loop starts over.
                    if (processLine.size() == 0) {
                        continue;
                    }
                    synchronized (this) {
                        // A suspended worker leaves the task at the head of the list and waits on
                        // its own monitor on the next pass.
                        if (isSuspend) {
                            continue;
                        }
                    }

                    task = processLine.get(0);
                    processLine.remove(0);
                }

                if (task != null) {
                    // All three calls run on this worker thread; an exception from a task is not
                    // caught here and ends the thread.
                    task.taskBegin(team, task);
                    task.taskOn(team, task);
                    task.taskEnd(team, task);
                }
            }
        }
    }
}
