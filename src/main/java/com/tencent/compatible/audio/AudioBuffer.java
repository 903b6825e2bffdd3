/*
 * Stores audio bytes in a fixed-size circular byte array, where m_iHead is the next index to read
 * and m_iTail the next index to write. Equal indices mean empty, and writes leave one slot unused,
 * so a buffer of size N holds at most N-1 bytes. Writers check GetAvaibleSize and advance the
 * tail; readers check GetCurSize and advance the head; both split their copy in two when the data
 * crosses the end of the array.
 */
package com.tencent.compatible.audio;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioBuffer
{
	private int         m_iMaxSize = 0;
	private int         m_iCurSize = 0;
	
	private byte[]      m_bBuffer = null;
	private int         m_iHead = 0;
	private int         m_iTail = 0;
	
	/**
	 * When true, size queries, reads and writes wrap their index work in m_lock.
	 */
	private boolean     m_bUseLock = false;
	private Lock        m_lock = null;
	
	//m_bUseLock指明读与写是否互斥作用，默认为false
	public int AudioBufferInit(int iMaxSize)	//需以参数队列的最大容量
	{	
		// Rejects a zero or negative capacity with -1; otherwise allocates the array and returns
		// 0.
		if( iMaxSize <= 0 )
		{
			return -1;
		}
		
		m_bBuffer = new byte[iMaxSize];
		if( m_bBuffer == null )
		{
			return -1;
		}
		
		m_iMaxSize = iMaxSize;
		
		if( m_bUseLock )
		{
			m_lock = new ReentrantLock();
		}
		
		return 0;
	}
	
	public int AudioBufferUnInit()
	{
		// With the capacity at 0, the available size is 0, so later writes are refused until
		// AudioBufferInit runs again.
		m_iMaxSize = 0;
		m_iCurSize = 0;
		
		m_iHead = 0;
		m_iTail = 0;
		m_bBuffer = null;	
		
		return 0;
	}
	
	public void AudioBufferClear()
	{
		// Empties the buffer by resetting the indices; the old bytes stay in the array and are
		// simply overwritten later.
		m_iHead = 0;
		m_iTail = 0;
		m_iCurSize = 0;
	}
	
	public int GetMaxSize()
	{
		return m_iMaxSize;
	}
	
	public int GetCurSize()
	{
		if( m_bUseLock )
		{	
			m_lock.lock();
		}
		
		if( m_iHead == m_iTail )
		{
			m_iCurSize = 0;	//Make sure m_iCurSize should always be larger than or equal to 0.
		}
		else if( m_iHead < m_iTail )
		{
			m_iCurSize = m_iTail - m_iHead;
		}
		else if( m_iHead > m_iTail )
		{
			// Wrapped case: size 8, head 6, tail 2 gives 2 + 8 - 6 = 4 stored bytes.
			m_iCurSize = m_iTail + m_iMaxSize - m_iHead;
		}
		
		//Make sure m_iCurSize should always equal to GetMaxSize - GetAvaibleSize;
		
		if( m_bUseLock )
		{
			m_lock.unlock();
		}
		
		return m_iCurSize;
	}
	
	public int GetAvaibleSize()	/*Gets the maximum size that can be write directly. */
	{
		if( m_bUseLock )
		{
			m_lock.lock();
		}
		
		if( m_iHead == m_iTail )
		{
			if( m_bUseLock )
			{
				m_lock.unlock();
			}
			// An empty buffer reports the full capacity, but WriteToBuffer still refuses a write
			// of exactly that length because it would make the tail equal the head.
			return m_iMaxSize;	
		}
		else if( (m_iTail + 1) % m_iMaxSize == m_iHead )
		{
			if( m_bUseLock )
			{
				m_lock.unlock();
			}
			return 0;	
		}
		else
		{	
			if( m_iHead < m_iTail )
			{
				m_iCurSize = m_iTail - m_iHead;
			}
			else if( m_iHead > m_iTail )
			{
				m_iCurSize = m_iTail + m_iMaxSize - m_iHead;
			}
			
			if( m_bUseLock )
			{
				m_lock.unlock();
			}
			
			// Example: size 8, head 2, tail 6 gives 4 stored and 4 available.
			return m_iMaxSize - m_iCurSize;
		}
	}
	
	public int WriteToBuffer(byte[] bSrc, int iLen)
	{	
		if( iLen <= 0 || iLen > GetAvaibleSize() )
		{
			return -1;
		}
		
		// With size 8 and head = tail = 0, a write of 8 passes the size check, but (0 + 8) % 8 ==
		// 0 equals the head, so at most 7 bytes fit.
		if( (m_iTail+iLen)%m_iMaxSize == m_iHead )
		{
			return -1;	//不写满，为BUFFER留一个空位
		}
		
		// The lock is taken only after the size checks, which lock and unlock on their own inside
		// GetAvaibleSize.
		if( m_bUseLock )
		{
			m_lock.lock();
		}
			
		if( m_iHead <= m_iTail )	//情况1
		{	
			if( iLen <= m_iMaxSize-m_iTail )
			{
				System.arraycopy(bSrc, 0, m_bBuffer, m_iTail, iLen);
				m_iTail = ( m_iTail + iLen ) % m_iMaxSize;
			}
			else
			{
				// Split write: size 8, head 5, tail 6, iLen 4 copies 2 bytes to indices 6-7 and 2
				// bytes to 0-1, then sets the tail to 4 - 2 = 2.
				System.arraycopy(bSrc, 0, m_bBuffer, m_iTail, m_iMaxSize-m_iTail);
				System.arraycopy(bSrc, m_iMaxSize-m_iTail, m_bBuffer, 0, iLen-(m_iMaxSize-m_iTail));
				m_iTail = iLen - ( m_iMaxSize - m_iTail );
				m_iTail %= m_iMaxSize;
			}
		}
		else	//情况2：m_iHead > m_iTail
		{	
			// Free space lies between tail and head without wrapping, and the size checks keep
			// tail + iLen below the head, so one copy is enough.
			System.arraycopy(bSrc, 0, m_bBuffer, m_iTail, iLen);
			m_iTail = ( m_iTail + iLen ) % m_iMaxSize;
		}
	 	
		if( m_bUseLock )
		{
			m_lock.unlock();
		}
		
		return 0;
	}
	
	public int ReadFromBuffer(byte[] bDst, int iLen)
	{
		if( iLen <= 0 || iLen > GetCurSize() || bDst == null )
		{
			return -1;
		}
		
		if( m_iHead == m_iTail )
		{
			return -1;	//读空为测不写满为对，写满定义为当(( (m_iTail+1) % m_iMaxSize) == m_iHead)时为满
		}
		
		if( m_bUseLock )
		{
			m_lock.lock();
		}
		
		if( m_iHead < m_iTail )	//情况1
		{
			// Stored bytes run contiguously from head to tail and iLen is at most tail - head, so
			// the head cannot pass the end and needs no modulo.
			System.arraycopy(m_bBuffer, m_iHead, bDst, 0, iLen);
			m_iHead += iLen;
		}
		else	//情况2
		{
			if( iLen <= m_iMaxSize-m_iHead )
			{
				System.arraycopy(m_bBuffer, m_iHead, bDst, 0, iLen);
				m_iHead = ( m_iHead + iLen ) % m_iMaxSize;
			}
			else
			{
				// Split read: size 8, head 6, tail 2, iLen 3 copies indices 6-7 and then index 0,
				// leaving the head at 3 - 2 = 1.
				System.arraycopy(m_bBuffer, m_iHead, bDst, 0, m_iMaxSize-m_iHead);
				System.arraycopy(m_bBuffer, 0, bDst, m_iMaxSize-m_iHead, iLen-(m_iMaxSize-m_iHead));
				m_iHead = iLen - (m_iMaxSize - m_iHead);
			}
		}

		if( m_bUseLock )
		{
			m_lock.unlock();
		}

		return 0;
	}

	/**
	 * Discards iLen stored bytes by advancing the head the same way ReadFromBuffer does, without
	 * copying them anywhere.
	 */
	public int ReadFromBufferNoStorage(int iLen)
	{
		if( iLen <= 0 || iLen > GetCurSize() )
		{
			return -1;
		}
		
		if( m_iHead == m_iTail )
		{
			return -1;	//读空为测不写满为对，写满定义为当(( (m_iTail+1) % m_iMaxSize) == m_iHead)时为满
		}
		
		if( m_bUseLock )
		{
			m_lock.lock();
		}
		
		if( m_iHead < m_iTail )	//情况1
		{
			m_iHead += iLen;
		}
		else	//情况2
		{
			if( iLen <= m_iMaxSize-m_iHead )
			{
				m_iHead = ( m_iHead + iLen ) % m_iMaxSize;
			}
			else
			{
				m_iHead = iLen - (m_iMaxSize - m_iHead);
			}
		}

		if( m_bUseLock )
		{
			m_lock.unlock();
		}

		return 0;
	}

	/**
	 * Prints the stored bytes from head to tail as signed decimals five characters wide,
	 * continuing from the array's start when the data wraps.
	 */
	public void PaintData()
	{
		if( m_bBuffer == null )
		{
			return ;
		}
		
		if( GetCurSize() == 0 )
		{
			System.out.println("The Buffer is empty!");
			return ;
		}
		
		if( GetCurSize() == m_iMaxSize )
		{
			System.out.println("The Buffer is full!");
		}

		if( m_iHead < m_iTail )
		{
			for( int i=m_iHead; i<m_iTail; i++ )
			{
				System.out.printf("%5d", m_bBuffer[i]);
			}
			System.out.println("");		
		}
		else if( m_iHead > m_iTail )
		{
			for( int i=m_iHead; i < m_iMaxSize; i++ )
			{
				System.out.printf("%5d", m_bBuffer[i]);
			}
			for( int i=0; i < m_iTail; i++ )
			{
				System.out.printf("%5d", m_bBuffer[i]);
			}
			System.out.println("");
		}
	}

	/**
	 * The lock object is created only in AudioBufferInit, so this must be set to true before that
	 * call for locking to work.
	 */
	public void SetLock(boolean bUseLock)
	{
		m_bUseLock = bUseLock;
	}
}
