/*
 * Non-modal progress dialog implementing Progress. createProgressBar builds it, centres it on the
 * owner and shows it. Callers then report work through setValue, which scales the value to 0-100
 * and queues this object's run on the Swing event thread. When the scaled value reaches 100, run
 * waits a second and closes the dialog. The cancel button or the window's close box instead runs
 * endProcess, then dispose, which shows "cancel" for a second before closing.
 */
package zenrilix.utils.swing;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import zenrilix.progress.Progress;
import zenrilix.utils.common.Command;

public class ZenrilixProgressBar extends JDialog implements Progress,Runnable, ActionListener {
	
	private static final int MAX_VAL = 100;
	private static final int MIN_VAL = 0;
	private static final int SHOW_TIME_LONG = 1000;
	/**
	 * 進行度合いを示すバー
	 */
    private final JProgressBar progressBar;
    /**
     * キャンセルボタン。
     */
    private final JButton cancel;
    private double maxValue;
    private int val;
    private String message;
    /** 中止処理 */
    private final Command endProcess;
    
    
    /**
	 * オーナーのフレームを指定する
	 * @param owner オーナー
	 * @param endProcess 中止処理
	 * @return ProgressBar
	 */
	public static final ZenrilixProgressBar createProgressBar(Frame owner,Command endProcess){
    	ZenrilixProgressBar progressBar = new ZenrilixProgressBar(owner,endProcess);
    	progressBar.setLocationRelativeTo(owner);
        progressBar.setVisible(true);
        return progressBar;
    }
	
	/**
	 * @param owner オーナー
	 * @param endProcess 中止処理
	 */
    private ZenrilixProgressBar(Frame owner,Command endProcess) {
        super(owner, "progress" );
        maxValue =MAX_VAL;
        progressBar = new JProgressBar(MIN_VAL,MAX_VAL);
        cancel = new JButton("cancel");
        setResizable(false);
        // Closing is left to the window listener below, which runs endProcess before disposing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.endProcess = endProcess;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent we) {
                ZenrilixProgressBar.this.endProcess.execute();
                ZenrilixProgressBar.this.dispose();
            }
        });
        cancel.addActionListener(this);
        progressBar.setStringPainted(true);
        Container content = getContentPane();
        content.setLayout(new GridLayout(2, 1));
        content.add(progressBar);
        content.add(cancel);
        this.pack();
        progressBar.paintImmediately(progressBar.getVisibleRect());
    }

    /**
	 * キャンセルボタンが押されたときの処理
	 */
	public void actionPerformed(ActionEvent e) {
		endProcess.execute();
        dispose();
	}

	/**
	 * Defaults to 100, so setValue takes percentages until this is set.
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * 値の更新,進行度を測るために更新する。
	 * 値が100に達した時点でプログレスバーを消す。
	 * @param val 値
	 * @param message 
	 */
	public void setValue(double val, String message) {
		// Rounds to the nearest percent: with maxValue 250, val 50 gives 20.5 and so 20, and val
		// 125 gives 50.
		this.val = (int)(MAX_VAL*val/maxValue+0.5);
        this.message = message;
		// val and message are fields, so each queued run shows whatever values are current when it
		// executes; several quick calls may all display only the latest.
		SwingUtilities.invokeLater(this);

	}
	
	public void run(){
		progressBar.setValue(val);
        progressBar.setString(message); 
        progressBar.paintImmediately(progressBar.getVisibleRect());
        // Reaching 100 holds the event thread for SHOW_TIME_LONG milliseconds so the full bar
        // stays visible, then hides the dialog.
        if (val >= MAX_VAL) {
            try {
				Thread.sleep(SHOW_TIME_LONG);
			} catch (InterruptedException e){
				e.printStackTrace();
			}
            this.setVisible(false);
            // super.dispose skips the overriding dispose, so normal completion does not show
            // "cancel" or wait a second time.
            super.dispose();
        }
	}
	
	/**
	 * キャンセルでdisposeされたときに処理をする。<br>
	 * 
	 */
	public void dispose(){
		// Also reached from the cancel button and the close box, so the bar reads "cancel" for one
		// second before the dialog is released.
		try{
			progressBar.setString("cancel");
	        progressBar.paintImmediately(progressBar.getVisibleRect());
			Thread.sleep(SHOW_TIME_LONG);
		} catch (InterruptedException e){
			e.printStackTrace();
		}
		super.dispose();
	}


}
