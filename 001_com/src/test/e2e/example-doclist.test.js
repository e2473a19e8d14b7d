// The doclist on the example page (DoclistContainer in a doclist widget), and the export URL it publishes.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const { withPage, result, toggleColumn } = require('./example');

const widget = '#example-doclist-widget';

/** Waits until the grid's rows show these document names (the first column, without the version). */
async function rows(page, names) {
	await page.waitForFunction(({ widget, names }) => JSON.stringify([...document.querySelectorAll(widget + ' .x-grid3-row')]
		.map((row) => row.querySelector('.x-grid3-cell').innerText.replace(/\s*\(.*\)\s*$/, ''))) === JSON.stringify(names),
	{ widget, names }, { timeout: 10000 });
}

/** Opens a column's header menu and chooses an item. */
async function headerMenu(page, column, item) {
	await page.dispatchEvent(`${widget} .x-grid3-hd:has-text("${column}") .x-grid3-hd-btn`, 'click');
	await page.click(`.x-menu-item:visible:has-text("${item}")`);
}

test('the doclist pages, sorts, filters and groups a folder\'s documents; its columns are saved and read back', () => withPage(async (page) => {
	await page.click('#example-doclist');
	await page.waitForSelector(`${widget} .x-grid3-row`);
	await headerMenu(page, 'Name', 'Sort Ascending');
	await rows(page, ['Avionics EMC test', 'Engine hot-fire test 1', 'Engine hot-fire test 2', 'Fairing separation test',
		'Stage 1 acoustic test', 'Stage 1 shock test', 'Stage 1 vibration test', 'Stage 2 acoustic test', 'Stage 2 thermal test',
		'Stage 2 vibration test']);
	await page.fill(`${widget} .x-toolbar input`, '2');
	await page.press(`${widget} .x-toolbar input`, 'Enter');
	await rows(page, ['Stage 3 thermal test', 'Stage 3 vibration test']);
	assert.match(await page.innerText(`${widget} .x-toolbar`), /Displaying 11 - 12 of 12/);

	await page.dispatchEvent(`${widget} .x-grid3-hd:has-text("Name") .x-grid3-hd-btn`, 'click');
	await page.hover('.x-menu-item:visible:has-text("Filters")');
	await page.type('.x-menu:visible input', 'acoustic');
	await rows(page, ['Stage 1 acoustic test', 'Stage 2 acoustic test']);

	// the contextual menu of a document, from the stand-in
	await page.click(`${widget} .x-grid3-row:has-text("Stage 1 acoustic test")`, { button: 'right' });
	await page.waitForSelector('.x-menu:visible:has-text("Properties...")');
	await page.keyboard.press('Escape');

	await toggleColumn(page, widget, 'Subject');
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Subject")`);
	await page.reload();
	await page.waitForSelector('#menuEdit');
	await page.click('#example-doclist-owner');
	await page.waitForSelector(`${widget} .x-grid-group-hd:has-text("Owner: akumar (5 items)")`);
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Subject")`);
	// back as it was
	await toggleColumn(page, widget, 'Subject');
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Subject")`, { state: 'detached' });
}));

test('export to Excel downloads the list\'s rows from the URL the stand-in hands out', () => withPage(async (page) => {
	await page.click('#example-doclist');
	await page.waitForSelector(`${widget} .x-grid3-row`);
	await page.click(`${widget} .x-panel-header .x-tool`);
	await page.click('#exportToExcel-menuItem');
	await page.click('.x-window:has-text("Export to Excel") label:text-is("XLS")');
	const download = page.waitForEvent('download');
	await page.click('.x-window:has-text("Export to Excel") button:has-text("OK")');
	assert.match(await result(page, 'download'), /download example_0b00000180000203\.xls/);
	const file = await download;
	assert.strictEqual(file.suggestedFilename(), 'Test reports.xls');
	const lines = fs.readFileSync(await file.path(), 'utf8').trim().split('\r\n');
	assert.match(lines[0], /^Name,Title,Owner,Modified/);
	assert.strictEqual(lines.length, 13);
	assert.ok(lines.includes('Stage 1 acoustic test,Acoustic noise test report of stage 1,mlee,2023-04-12 10:00:00'), lines.join('\n'));
}));
