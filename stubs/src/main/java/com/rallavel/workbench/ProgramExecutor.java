/* Stand-in for the host workbench's runner of outside programs. */
package com.rallavel.workbench;

import com.rallavel.workbench.adapter.IAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;

/** Runs a program for an adapter, handing each line it prints to a line handler. */
public class ProgramExecutor {

	/** Reads a program's output lines and tells the action listener what they say. */
	public interface LineHandler {
		void handle(String line, ActionListener listener);
	}

	/** Told what a program reports and how it exits. */
	public interface ActionListener {
		void succeeded();

		void failed(String message);

		void exited(int exitCode);
	}

	private final ProcessBuilder processBuilder;
	private final LineHandler lineHandler;
	private final ActionListener actionListener;

	public ProgramExecutor(ProcessBuilder processBuilder, IAdapter adapter, LineHandler lineHandler,
		ActionListener actionListener) {
		this.processBuilder = processBuilder;
		this.lineHandler = lineHandler;
		this.actionListener = actionListener;
	}

	/** Runs the program to its end, or stops it when the monitor is cancelled. */
	public void run(IProgressMonitor monitor) throws IOException, InterruptedException {
		Process p = processBuilder.redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				for (String line; (line = r.readLine()) != null;)
					lineHandler.handle(line, actionListener);
			} catch (IOException e) {
				actionListener.failed(e.toString());
			}
		});
		reader.start();
		while (!p.waitFor(100, TimeUnit.MILLISECONDS)) {
			if (monitor.isCanceled())
				p.destroy();
		}
		reader.join();
		actionListener.exited(p.exitValue());
	}
}
