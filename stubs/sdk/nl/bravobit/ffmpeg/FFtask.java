// Stand-in for bravobit FFmpeg's FFtask: one running ffmpeg process.
package nl.bravobit.ffmpeg;

public class FFtask {
    private volatile Process process;
    private volatile boolean killed;

    void setProcess(Process process) {
        this.process = process;
        if (killed) {
            process.destroy();
        }
    }

    public boolean killRunningProcess() {
        killed = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
        return true;
    }
}
